/*
 * Robolectric tests of the contact screen. It is opened with the intent from a one-way booking and
 * posts to a BookingGateway server running in the same JVM. The tests check how the
 * preferred-method buttons follow the filled fields, the order of the submit checks, the fields
 * the gateway receives and the reference ID it returns, how gateway errors and an unreachable
 * gateway are shown, and the back and language actions.
 */
package com.pelneno.Flight_Search;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.Map;

import bookinggateway.BookingGateway;

import static com.pelneno.Flight_Search.Screens.dialogMessage;
import static com.pelneno.Flight_Search.Screens.dialogTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    private BookingGateway gateway;
    private Contact_Details contact;
    private EditText name, email, mobile, line;
    private RadioButton prefEmail, prefMobile, prefLine;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the gateway take any free port. The system property then carries its actual
        // address to the screen.
        gateway = new BookingGateway(0);
        System.setProperty("booking.gateway.url", "http://127.0.0.1:" + gateway.port() + "/BookingGateway/GetGroupBookingID");
        open(Screens.continueToContact());
    }

    /**
     * Rebinds every view field, so after reopening, the tests act on the new activity.
     */
    private void open(Intent intent) {
        contact = Robolectric.buildActivity(Contact_Details.class, intent).setup().get();
        name = contact.findViewById(R.id.name);
        email = contact.findViewById(R.id.email);
        mobile = contact.findViewById(R.id.contact);
        line = contact.findViewById(R.id.line);
        prefEmail = contact.findViewById(R.id.prefEmail);
        prefMobile = contact.findViewById(R.id.prefMobile);
        prefLine = contact.findViewById(R.id.prefLINE);
    }

    @After
    public void tearDown() {
        // Stops the server, so each test starts a fresh one on its own free port.
        gateway.stop();
    }

    @Test
    public void preferredMethodFollowsTheFilledFields() {
        assertEquals("Contact details", ((TextView) contact.findViewById(R.id.details)).getText().toString());
        // With no contact field filled, every method is disabled.
        assertFalse(prefEmail.isEnabled() || prefMobile.isEnabled() || prefLine.isEnabled());
        email.setText("guest@mail.example");
        // A single filled field enables its method and checks it. A second filled field also
        // enables its own method but leaves neither checked, so the user has to choose.
        assertTrue(prefEmail.isEnabled() && prefEmail.isChecked());
        assertFalse(prefMobile.isEnabled() || prefLine.isEnabled());
        mobile.setText("0812345678");
        assertTrue(prefEmail.isEnabled() && prefMobile.isEnabled());
        assertFalse(prefLine.isEnabled() || prefEmail.isChecked() || prefMobile.isChecked());
        // Clearing the e-mail leaves mobile as the only contact, which is then checked again.
        email.setText("");
        assertTrue(prefMobile.isEnabled() && prefMobile.isChecked());
        assertFalse(prefEmail.isEnabled());
        mobile.setText("");
        line.setText("guest.line");
        assertTrue(prefLine.isEnabled() && prefLine.isChecked());
        line.setText("");
        assertFalse(prefEmail.isEnabled() || prefMobile.isEnabled() || prefLine.isEnabled());
    }

    @Test
    public void submitChecksShowTheirErrors() {
        // Submit checks in this order: name, at least one contact, e-mail form, mobile length,
        // then the preferred method when more than one contact is given.
        contact.btn_submit.performClick();
        assertEquals("Please enter your name.", dialogMessage());
        name.setText("Ann Guest");
        contact.btn_submit.performClick();
        assertEquals("Please enter at least one way to contact you.", dialogMessage());
        email.setText("guest@mail");
        contact.btn_submit.performClick();
        assertEquals("Please enter a valid e-mail address.", dialogMessage());
        email.setText("guest@mail.example");
        // Nine digits are refused; ten pass.
        mobile.setText("081234567");
        contact.btn_submit.performClick();
        assertEquals("Please enter a mobile number of at least 10 digits.", dialogMessage());
        mobile.setText("0812345678");
        contact.btn_submit.performClick();
        assertEquals("Please choose your preferred contact method.", dialogMessage());
        // None of the failed checks reached the gateway.
        assertTrue(gateway.bookings().isEmpty());
    }

    @Test
    public void submitPostsTheBookingAndShowsItsReferenceId() throws InterruptedException {
        name.setText("Ann Guest");
        mobile.setText("0812345678");
        Screens.submitAndWait(contact);
        // The gateway numbers bookings from 1, and the title shows that number.
        assertEquals("Reference ID: 1", dialogTitle());
        assertEquals("Thank you. We have your booking and will contact you soon.", dialogMessage());
        Map<String, String> booking = gateway.bookings().get(0);
        assertEquals("Tokyo", booking.get("origin"));
        assertEquals("Sydney", booking.get("destination"));
        assertEquals("05/03/2099", booking.get("depart_date"));
        // A one-way trip posts an empty return date, and unfilled contacts post as empty strings.
        assertEquals("", booking.get("return_date"));
        assertEquals("1", booking.get("pax"));
        assertEquals("Ann Guest", booking.get("contact_name"));
        assertEquals("", booking.get("contact_email"));
        assertEquals("0812345678", booking.get("contact_phone"));
        assertEquals("", booking.get("contact_line_id"));
        assertEquals("02", booking.get("agent_id"));

        Screens.dialog().dismiss();
        // A second submit makes a new booking, numbered 2.
        Screens.submitAndWait(contact);
        assertEquals("Reference ID: 2", dialogTitle());
    }

    @Test
    public void gatewayFailuresAreShownAsErrors() throws InterruptedException {
        // An empty depart date makes the gateway answer with an error text. That text is shown
        // exactly as the message, line end included, and nothing is stored.
        Intent intent = Screens.continueToContact().putExtra("depart", "");
        open(intent);
        name.setText("Ann Guest");
        line.setText("guest.line");
        Screens.submitAndWait(contact);
        assertEquals("Error", dialogTitle());
        assertEquals("Failed to create orderID\r\n", dialogMessage());
        assertTrue(gateway.bookings().isEmpty());

        // With the gateway stopped, the call fails and a general message appears instead.
        gateway.stop();
        Screens.dialog().dismiss();
        Screens.submitAndWait(contact);
        assertEquals("Error", dialogTitle());
        assertEquals("The booking could not be made. Please try again.", dialogMessage());
    }

    @Test
    public void backClosesTheScreen() {
        // Back finishes the activity.
        contact.onBackPressed();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void setLocaleReopensTheScreen() {
        // The screen restarts itself with only FLAG_ACTIVITY_CLEAR_TOP set, and opening that
        // intent shows the same screen again.
        contact.setLocale("th");
        assertEquals(new Locale("th"), contact.getResources().getConfiguration().locale);
        Intent refresh = shadowOf(contact).getNextStartedActivity();
        assertEquals(Contact_Details.class.getName(), refresh.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, refresh.getFlags());
        open(refresh);
        assertEquals("Contact details", ((TextView) contact.findViewById(R.id.details)).getText().toString());
    }
}
