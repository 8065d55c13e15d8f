package bookinggateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the booking gateway (POST /BookingGateway/GetGroupBookingID), a server that can't be
 * had here. It keeps each booking that has an origin, destination, depart_date, pax and
 * contact_name, gives it the next BOOKING_ID and answers {"STATUS":"OK","BOOKING_ID":n}; otherwise
 * it answers "Failed to create orderID\r\n", as the gateway does.
 * Start: java stubs/gateway/bookinggateway/BookingGateway.java [port]
 */
public class BookingGateway {

    static final String[] REQUIRED = {"origin", "destination", "depart_date", "pax", "contact_name"};

    private final HttpServer server;
    private final List<Map<String, String>> bookings = new ArrayList<>();

    public BookingGateway(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/BookingGateway/GetGroupBookingID", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized List<Map<String, String>> bookings() {
        return new ArrayList<>(bookings);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        String answer = "Failed to create orderID\r\n";
        synchronized (this) {
            boolean complete = true;
            for (String field : REQUIRED) {
                complete &= !form.getOrDefault(field, "").isEmpty();
            }
            if (complete) {
                bookings.add(form);
                answer = "{\"STATUS\":\"OK\",\"BOOKING_ID\":" + bookings.size() + "}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BookingGateway gateway = new BookingGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Booking gateway stand-in on http://127.0.0.1:" + gateway.port()
                + "/BookingGateway/GetGroupBookingID");
    }
}
