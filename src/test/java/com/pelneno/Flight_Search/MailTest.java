/*
 * Robolectric tests of the e-mail sent after a booking. A GreenMail SMTPS server on the local host
 * receives the message, and a BookingGateway supplies the reference ID. The tests check the mail's
 * subject, parties and HTML rows and the return to Booking, as well as the error dialog when the
 * mail server is down.
 */
package com.pelneno.Flight_Search;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import bookinggateway.BookingGateway;
import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MailTest {

    // The app's mail session is made once per JVM, so the whole run keeps this one port.
    private static final int SMTPS_PORT = 3465;

    private BookingGateway gateway;
    private GreenMail greenMail;

    @Before
    public void setUp() throws Exception {
        gateway = new BookingGateway(0);
        System.setProperty("booking.gateway.url", "http://127.0.0.1:" + gateway.port() + "/BookingGateway/GetGroupBookingID");
        System.setProperty("booking.smtp.host", "127.0.0.1");
        System.setProperty("booking.smtp.port", String.valueOf(SMTPS_PORT));
        greenMail = new GreenMail(new ServerSetup(SMTPS_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
    }

    @After
    public void tearDown() {
        greenMail.stop();
        gateway.stop();
    }

    /**
     * Books with e-mail as the only contact, then presses OK on the reference dialog, which starts
     * the mailing. The name holds angle brackets so the body's HTML escaping can be checked.
     */
    private Contact_Details bookAndConfirm() throws InterruptedException {
        Contact_Details contact = Robolectric.buildActivity(Contact_Details.class, Screens.continueToContact()).setup().get();
        ((EditText) contact.findViewById(R.id.name)).setText("Ann <Guest>");
        ((EditText) contact.findViewById(R.id.email)).setText("ann.guest@mail.example");
        Screens.submitAndWait(contact);
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return contact;
    }

    @Test
    public void okOnTheReferenceDialogMailsTheBookingAndReturnsToBooking() throws Exception {
        Contact_Details contact = bookAndConfirm();
        // Sending runs off the main thread, and the start of the next activity marks its end.
        Screens.waitFor(() -> shadowOf(contact).peekNextStartedActivity() != null);

        Intent next = shadowOf(contact).getNextStartedActivity();
        assertEquals(Booking.class.getName(), next.getComponent().getClassName());
        // Booking is started with FLAG_ACTIVITY_CLEAR_TOP among its flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("inbox@company.example", mails[0].getAllRecipients()[0].toString());
        assertEquals("sender@mail.example", mails[0].getFrom()[0].toString());
        assertEquals("New booking request", mails[0].getSubject());
        String body = GreenMailUtil.getBody(mails[0]);
        // Each detail is a table row. Empty fields print as "-", the name's < and > are escaped,
        // and E-MAIL is the preferred method because e-mail was the only contact.
        for (String detail : new String[] {"From</td><td>     : Tokyo", "Destination </td><td>     : Sydney",
                "Depart date</td><td>     : 05/03/2099", "Return date </td><td>     : -", "Passengers</td><td>     : 1",
                "Name </td><td>     : Ann &lt;Guest&gt;", "E-mail </td><td>     : ann.guest@mail.example",
                "Mobile no.</td><td>     : -", "LINE ID</td><td>     : -", "Preferred contact method</td><td>     : E-MAIL"}) {
            // The missing detail is used as the assertion message.
            assertTrue(detail, body.contains(detail));
        }
    }

    @Test
    public void aMailThatCannotBeSentIsShownAsAnError() throws Exception {
        // Stopping the server first makes the send fail.
        greenMail.stop();
        Contact_Details contact = bookAndConfirm();
        // Waits until the progress dialog gives way to the result dialog.
        Screens.waitFor(() -> !(Screens.dialog() instanceof android.app.ProgressDialog));
        assertEquals("Error", Screens.dialogTitle());
        assertEquals("The booking e-mail could not be sent.", Screens.dialogMessage());
        // After a failure, Booking is not started.
        assertNull(shadowOf(contact).getNextStartedActivity());
    }
}
