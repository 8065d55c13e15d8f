/*
 * Test helpers that drive the screens by clicks and read the latest dialog through Robolectric's
 * ShadowDialog. Each action idles the main looper afterwards, so posted work such as closing a
 * dialog has run before the caller checks the screen.
 */
package com.pelneno.Flight_Search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do on the screens as a user would, and what they read off them. */
class Screens {

    static Booking openBooking() {
        return Robolectric.buildActivity(Booking.class).setup().get();
    }

    /** Taps the field, checks the dialog's title, and picks the city from its group. */
    static void pick(Booking booking, EditText field, String title, String group, String city) {
        field.performClick();
        assertEquals(title, dialogTitle());
        ExpandableListView list = booking.expListView;
        // Linear scans by text. A group or city not in the list ends in an index exception from
        // the adapter's lists.
        int g = 0;
        while (!list.getExpandableListAdapter().getGroup(g).equals(group)) {
            g++;
        }
        int c = 0;
        while (!list.getExpandableListAdapter().getChild(g, c).equals(city)) {
            c++;
        }
        // The group must be expanded for its child to have a flat position. The packed (group,
        // child) pair becomes that position, and the child position is passed as the id.
        list.expandGroup(g);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        list.performItemClick(null, position, c);
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the date field and sets the day in its picker. */
    static DatePickerDialog pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        // The tap opens the picker, which is then the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return picker;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogTitle() {
        // The title view of an appcompat AlertDialog.
        return ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A one-way booking from Tokyo to Sydney on 05/03/2099 for one, continued to the contact screen. */
    static Intent continueToContact() {
        // Each call opens its own Booking screen and returns the intent that Continue started.
        Booking booking = openBooking();
        pick(booking, booking.findViewById(R.id.destination_from), "Select origin", "Japan", "Tokyo");
        pick(booking, booking.findViewById(R.id.destination_to), "Select destination", "Australia", "Sydney");
        pickDate(booking.findViewById(R.id.setDateInput), 2099, 2, 5);
        booking.Continue.performClick();
        return shadowOf(booking).getNextStartedActivity();
    }

    /** Taps submit and waits for the booking's answer dialog. */
    static void submitAndWait(Contact_Details contact) throws InterruptedException {
        contact.btn_submit.performClick();
        // A progress dialog shown first is not an appcompat AlertDialog, so the wait continues
        // until the answer dialog appears.
        waitFor(() -> dialog() instanceof android.support.v7.app.AlertDialog);
    }

    /** Lets the main looper run until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds with a "timed out" failure. Between checks it sleeps 20 ms so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
