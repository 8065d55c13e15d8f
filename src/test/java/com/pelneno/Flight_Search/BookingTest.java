/*
 * Robolectric tests of the Booking screen that act as a user through the Screens helpers: picking
 * cities from the grouped dialog, setting dates, changing the passenger count and pressing
 * Continue. They then check the fields, the dialogs shown and the intent handed to
 * Contact_Details. They also cover the self-moving banner slider, its timer thread and the
 * language switch. JUnit makes a new instance for each test method, so the field initializers open
 * a fresh Booking screen every time.
 */
package com.pelneno.Flight_Search;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static com.pelneno.Flight_Search.Screens.dialogMessage;
import static com.pelneno.Flight_Search.Screens.openBooking;
import static com.pelneno.Flight_Search.Screens.pick;
import static com.pelneno.Flight_Search.Screens.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private Booking booking = openBooking();
    private EditText origin = booking.findViewById(R.id.destination_from);
    private EditText destination = booking.findViewById(R.id.destination_to);
    private EditText depart = booking.findViewById(R.id.setDateInput);
    private EditText back = booking.findViewById(R.id.setBackDate);
    private RadioButton oneWay = booking.findViewById(R.id.oneWay);
    private RadioButton twoWay = booking.findViewById(R.id.twoWay);

    private String text(int id) {
        return ((TextView) booking.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithItsFieldsFontsAndSlider() {
        assertEquals("Flight Search", text(R.id.cus_title));
        assertEquals("From", text(R.id.fromText));
        assertEquals("Destination", text(R.id.toText));
        assertEquals("", origin.getText().toString());
        assertTrue(oneWay.isChecked());
        assertEquals(View.INVISIBLE, booking.findViewById(R.id.returnLay).getVisibility());
        assertEquals("Depart date", text(R.id.fromDate));
        assertEquals("1", text(R.id.pax));
        assertEquals("Continue", text(R.id.Continue));
        // Comparing identity with Typeface.DEFAULT shows that a custom font was set on both the
        // label and the title.
        assertNotSame(Typeface.DEFAULT, ((TextView) booking.findViewById(R.id.fromText)).getTypeface());
        assertNotSame(Typeface.DEFAULT, ((TextView) booking.findViewById(R.id.cus_title)).getTypeface());
        ViewPager slider = booking.findViewById(R.id.main_viewpager);
        // Three pages, as InfiniteScroll.initScroll supplies. An ImageView as the first child
        // shows the pager already laid out its pages during setup.
        assertEquals(3, slider.getAdapter().getCount());
        assertTrue(slider.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void picksOriginAndDestinationFromTheGroupedList() {
        pick(booking, origin, "Select origin", "Japan", "Tokyo");
        ExpandableListAdapter groups = booking.expListView.getExpandableListAdapter();
        // 29 groups in all. The first and last groups and their first cities pin down the order of
        // the list.
        assertEquals(29, groups.getGroupCount());
        assertEquals("Thailand", groups.getGroup(0));
        assertEquals("Bangkok", groups.getChild(0, 0));
        assertEquals("Vietnam", groups.getGroup(28));
        assertEquals("Hanoi", groups.getChild(28, 0));
        assertEquals("Tokyo", origin.getText().toString());
        // Picking a city fills the field and closes the dialog.
        assertFalse(Screens.dialog().isShowing());
        pick(booking, destination, "Select destination", "Vietnam", "Hanoi");
        assertEquals("Hanoi", destination.getText().toString());
        // The depart date becomes editable once both places are set.
        assertTrue(depart.isEnabled());
    }

    @Test
    public void samePlaceTwiceIsRefusedUntilOneIsPickedAgain() {
        pick(booking, origin, "Select origin", "Thailand", "Bangkok");
        pick(booking, destination, "Select destination", "Thailand", "Bangkok");
        // Choosing the origin again as destination shows the error at once and disables the trip
        // type and the depart date.
        assertEquals("Origin and destination cannot be the same place.", dialogMessage());
        assertFalse(oneWay.isEnabled());
        assertFalse(twoWay.isEnabled());
        assertFalse(depart.isEnabled());
        // Continue repeats the same error and starts no activity.
        booking.Continue.performClick();
        assertEquals("Origin and destination cannot be the same place.", dialogMessage());
        assertNull(shadowOf(booking).getNextStartedActivity());

        // A different city restores all three controls.
        pick(booking, destination, "Select destination", "Thailand Island Transfer", "Koh Samui");
        assertTrue(oneWay.isEnabled());
        assertTrue(twoWay.isEnabled());
        assertTrue(depart.isEnabled());

        pick(booking, origin, "Select origin", "Taiwan", "Taipei");
        pick(booking, destination, "Select destination", "Taiwan", "New Taipei");
        pickDate(depart, 2099, 2, 5);
        booking.Continue.performClick();
        // The chosen destination travels in the "des" extra.
        assertEquals("New Taipei", shadowOf(booking).getNextStartedActivity().getStringExtra("des"));
    }

    @Test
    public void tripTypeShowsAndHidesTheReturnDate() {
        // Round trip shows the return row and enables its field.
        twoWay.performClick();
        assertEquals(View.VISIBLE, booking.findViewById(R.id.returnLay).getVisibility());
        assertTrue(back.isEnabled());
        // Month arguments start at 0, as in DatePicker, so month 0 appears as 01 in the
        // day/month/year text.
        pickDate(back, 2099, 0, 20);
        assertEquals("20/01/2099", back.getText().toString());

        // One way makes the row INVISIBLE rather than GONE, disables the field and clears its
        // text.
        oneWay.performClick();
        assertEquals(View.INVISIBLE, booking.findViewById(R.id.returnLay).getVisibility());
        assertFalse(back.isEnabled());
        assertEquals("", back.getText().toString());
    }

    @Test
    public void datePickersBlockPastDaysAndReturnMustNotBeBeforeDepart() {
        twoWay.performClick();
        DatePickerDialog picker = pickDate(depart, 2099, 2, 5);
        assertEquals("05/03/2099", depart.getText().toString());
        // The picker's minimum date is taken when it opens, so it lies within the last minute.
        // Past days therefore cannot be picked.
        long now = System.currentTimeMillis();
        assertTrue(picker.getDatePicker().getMinDate() <= now);
        assertTrue(picker.getDatePicker().getMinDate() > now - 60000);

        // A return date four days before the depart date is refused with a dialog.
        pickDate(back, 2099, 2, 1);
        assertEquals("The return date cannot be before the depart date.", dialogMessage());
    }

    @Test
    public void passengersGoUpAndDownButNeverBelowOne() {
        booking.increase.performClick();
        booking.increase.performClick();
        assertEquals("3", text(R.id.pax));
        booking.decrease.performClick();
        assertEquals("2", text(R.id.pax));
        // The count stops at 1: from 2, two decreases still leave 1.
        booking.decrease.performClick();
        booking.decrease.performClick();
        assertEquals("1", text(R.id.pax));
    }

    @Test
    public void continueChecksEachFieldThenOpensContactDetails() {
        // Checks run in a fixed order and show the first failure: origin, destination, depart
        // date, then, for a round trip only, the return date and whether it comes before the
        // depart date.
        booking.Continue.performClick();
        assertEquals("Please select an origin.", dialogMessage());
        pick(booking, origin, "Select origin", "Japan", "Tokyo");
        booking.Continue.performClick();
        assertEquals("Please select a destination.", dialogMessage());
        pick(booking, destination, "Select destination", "Australia", "Sydney");
        booking.Continue.performClick();
        assertEquals("Please select a depart date.", dialogMessage());
        // Switching to round trip does not skip the depart check.
        twoWay.performClick();
        booking.Continue.performClick();
        assertEquals("Please select a depart date.", dialogMessage());
        pickDate(depart, 2099, 2, 5);
        booking.Continue.performClick();
        assertEquals("Please select a return date.", dialogMessage());
        // A return one day before the depart date is refused, and nothing is started.
        pickDate(back, 2099, 2, 4);
        booking.Continue.performClick();
        assertEquals("The return date cannot be before the depart date.", dialogMessage());
        assertNull(shadowOf(booking).getNextStartedActivity());

        // One increase from 1 makes the pax extra 2.
        booking.increase.performClick();
        pickDate(back, 2099, 2, 12);
        booking.Continue.performClick();
        Intent intent = shadowOf(booking).getNextStartedActivity();
        assertEquals(Contact_Details.class.getName(), intent.getComponent().getClassName());
        assertEquals("Round trip", intent.getStringExtra("travelMethod"));
        assertEquals("Tokyo", intent.getStringExtra("from"));
        assertEquals("Sydney", intent.getStringExtra("des"));
        assertEquals("05/03/2099", intent.getStringExtra("depart"));
        assertEquals("12/03/2099", intent.getStringExtra("return"));
        assertEquals(2, intent.getIntExtra("pax", 0));
    }

    @Test
    public void oneWayContinueSendsAnEmptyReturn() {
        // The helper continues a one-way trip. Its return extra is an empty string, not missing.
        Intent intent = Screens.continueToContact();
        assertEquals("One way", intent.getStringExtra("travelMethod"));
        assertEquals("05/03/2099", intent.getStringExtra("depart"));
        assertEquals("", intent.getStringExtra("return"));
        assertEquals(1, intent.getIntExtra("pax", 0));
    }

    @Test
    public void sliderMovesOnByItselfWrapsRoundAndStopsWithTheScreen() throws InterruptedException {
        ViewPager slider = booking.findViewById(R.id.main_viewpager);
        // The slider moves from page 0 to 1 on its own while the main looper runs.
        Screens.waitFor(() -> slider.getCurrentItem() == 1);

        // After two more seconds of looper time, jumping to the last page without animation and
        // dragging 40 pixels left goes past the end and wraps to page 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        slider.setCurrentItem(2, false);
        slider.beginFakeDrag();
        slider.fakeDragBy(-40);
        slider.endFakeDrag();
        assertEquals(0, slider.getCurrentItem());

        // Takes a snapshot of the live threads before building a second screen. The new thread
        // named "Timer-" is taken as that screen's slider timer, and destroying the screen must
        // end it within five seconds.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ActivityController<Booking> another = Robolectric.buildActivity(Booking.class).setup();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !running.contains(t)).findFirst().get();
        another.destroy();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void setLocaleSwitchesTheLanguage() {
        // Switching to "th" updates the locale in the resources' configuration.
        booking.setLocale("th");
        assertEquals(new Locale("th"), booking.getResources().getConfiguration().locale);
    }
}
