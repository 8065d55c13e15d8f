/*
 * Runs the trip search form: the user picks an origin and a destination from a grouped place list,
 * a one-way or round-trip type, travel dates and a passenger count, and the form hands them to
 * Contact_Details. onCreate binds the views, builds the place list from string-array resources,
 * and wires listeners. Edits to the two place fields and the two date fields go through one
 * TextWatcher into validation(), which enables or disables fields and shows error alerts. The
 * Continue handler checks the same rules again before starting the next screen. A Timer and a
 * main-thread Handler advance a ViewPager banner until onDestroy cancels the timer.
 */
package com.pelneno.Flight_Search;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelneno.Flight_Search.Adapter.CustomSwipeAdapter;
import com.pelneno.Flight_Search.Adapter.ExpandableListAdapter;
import com.pelneno.Flight_Search.Adapter.InfiniteScrollViewPagerAdapter;
import com.pelneno.Flight_Search.Model.InfiniteScroll;
import com.tobishiba.circularviewpager.library.CircularViewPagerHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Booking extends AppCompatActivity implements View.OnClickListener{

    PackageInstaller.Session session = null;
    ProgressDialog pdialog = null;
    /**
     * The two date fields are filled only by the picker dialogs, and the two place fields only by
     * the list dialogs, so their text always comes from code.
     */
    private EditText et_setDate, et_backdate, destination, destination2, et_name, et_email, et_contact, et_lineID;
    RadioButton travelMethod_one, travelMethod_two;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * The last parsed depart and return dates, written by both validation() and the Continue
     * handler. When a parse fails, the field keeps whatever value it held before.
     */
    Date Depart_time, Return_time;
    /**
     * One pattern is used both to write picked dates into the fields and to parse them back, so
     * both sides must keep using this same instance and pattern.
     */
    private SimpleDateFormat dateFormatter;
    Locale myLocale;
    Context context;
    Button increase, decrease,Continue;
    TextView From, Destination, Depart, Return, NumPax, pax, travel_Method, cus_title;
    int choice, mPosition;
    private int anInt;
    LinearLayout returnLay;
    String email;
    private String user;
    /**
     * A single list view is shared by the origin and destination dialogs. It is detached from its
     * dialog after each pick so the next dialog can take it as its content.
     */
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Group titles in display order. listDataChild maps each title to its places, so duplicate
     * titles would share one entry and the later put would win.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * Raw string arrays loaded in onCreate. prepareListData copies them into lists, and it must
     * run after all of them are loaded.
     */
    String [] country_groups,australia_groups,bangladesh_groups,brunei_groups,combodai_groups,china_groups,hongkong_groups,
            india_groups,indonesia_groups,iran_groups,japan_groups,laos_groups,macao_groups,malaysia_groups,maildives_groups,
            mauritius_groups,myanma_groups,napal_groups,newzealand_groups,oman_groups,philippines_groups,saudi_groups,singapore_groups,
            korea_groups, srilanka_groups,taiwan_groups,thailand_groups,thailand_ct_groups,thailand_it_groups,vietnam_groups;
    TextView listItem;

    //// SLIDER
    ViewPager viewPager;
    CustomSwipeAdapter customAdapter;
    /**
     * Only the length of this array is read here, as the wrap point for currentPage in the
     * slider's Update runnable.
     */
    private int[] images = new int[] { R.drawable.banner, R.drawable.banner2, R.drawable.banner };
    /**
     * Index of the next banner page to show. It is advanced on the main thread by the Update
     * runnable.
     */
    private int currentPage;
    Timer swipeTimer;

    /**
     * newPax starts at 1 and is the counter behind the pax TextView. Continue reads the TextView
     * text, not this field.
     */
    int defaultPax = 1;
    int newPax = defaultPax;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or each lookup returns null.
        setContentView(R.layout.activity_booking);
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        et_setDate = (EditText)findViewById(R.id.setDateInput);
        // TYPE_NULL keeps the soft keyboard from opening, so a date can only be entered through
        // the picker dialogs this activity shows on click.
        et_setDate.setInputType(InputType.TYPE_NULL);
        et_backdate =(EditText)findViewById(R.id.setBackDate);
        et_backdate.setInputType(InputType.TYPE_NULL);
        // This builds both DatePickerDialogs. It must run before validation() and the setMinDate
        // calls below, which both use those dialogs.
        setDateTimeField();
        destination = (EditText)findViewById(R.id.destination_from);
        destination2 = (EditText)findViewById(R.id.destination_to);
        et_name = (EditText)findViewById(R.id.name);
        et_email = (EditText)findViewById(R.id.email);
        et_contact = (EditText)findViewById(R.id.contact);
        et_lineID = (EditText)findViewById(R.id.line);
        increase = (Button)findViewById(R.id.increase);
        decrease = (Button)findViewById(R.id.decrease);
        Continue = (Button)findViewById(R.id.Continue);
        From = (TextView)findViewById(R.id.fromText);
        Destination = (TextView)findViewById(R.id.toText);
        Depart = (TextView)findViewById(R.id.fromDate);
        Return = (TextView)findViewById(R.id.toDate);
        NumPax = (TextView)findViewById(R.id.paxText);
        travel_Method = (TextView)findViewById(R.id.travelMethod);
        pax = (TextView)findViewById(R.id.pax);
        // The list is created in code, not taken from the layout, because it is put into a dialog
        // as that dialog's content view.
        expListView = new ExpandableListView(this);
        cus_title = (TextView)findViewById(R.id.cus_title);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        travelMethod_one = (RadioButton)findViewById(R.id.oneWay);
        travelMethod_two = (RadioButton)findViewById(R.id.twoWay);

        // All four watched fields feed validation() on every change, including changes made by
        // code such as setText from a dialog or from oneWay/twoWay.
        destination.addTextChangedListener(textWatcher);
        destination2.addTextChangedListener(textWatcher);
        et_setDate.addTextChangedListener(textWatcher);
        et_backdate.addTextChangedListener(textWatcher);

        returnLay = (LinearLayout)findViewById(R.id.returnLay);

        // Starts in one-way mode: the return row is hidden and its field is disabled. validation()
        // runs here with all fields empty, so it only reaches the empty-place branch, and that
        // branch shows nothing.
        travelMethod_one.setChecked(true);
        returnLay.setVisibility(View.INVISIBLE);
        validation();
        et_backdate.setEnabled(false);

        // The earliest selectable day is set to just before the current instant, so past days are
        // blocked while today stays pickable. The return picker's minimum is never tied to the
        // chosen depart date; depart-after-return is caught by validation() and Continue instead.
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        toDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        Typeface cusFont = Typeface.createFromAsset(getAssets(), "fonts/gothamrnd-medium.ttf");
        From.setTypeface(cusFont);
        Destination.setTypeface(cusFont);
        travel_Method.setTypeface(cusFont);
        travelMethod_one.setTypeface(cusFont);
        travelMethod_two.setTypeface(cusFont);
        Depart.setTypeface(cusFont);
        Return.setTypeface(cusFont);
        NumPax.setTypeface(cusFont);

        Typeface cusFont1 = Typeface.createFromAsset(getAssets(), "fonts/gothamrnd-book.ttf");
        pax.setTypeface(cusFont1);
        Continue.setTypeface(cusFont1);

        Typeface cusFont2 = Typeface.createFromAsset(getAssets(), "fonts/Gotham Rounded Medium.otf");
        cus_title.setTypeface(cusFont2);

    // Each array is read from resources by id. prepareListData below copies them in a fixed order
    // that must match the order of country_groups.
    country_groups = getResources().getStringArray(R.array.country_groups);
    australia_groups = getResources().getStringArray(R.array.australia_group);
    bangladesh_groups = getResources().getStringArray(R.array.bangladesh_group);
    brunei_groups = getResources().getStringArray(R.array.brunei_group);
    combodai_groups = getResources().getStringArray(R.array.combodai_group);
    china_groups = getResources().getStringArray(R.array.china_group);
    hongkong_groups = getResources().getStringArray(R.array.hongkong_group);
    india_groups = getResources().getStringArray(R.array.india_group);
    indonesia_groups = getResources().getStringArray(R.array.indonesia_group);
    iran_groups = getResources().getStringArray(R.array.iran_group);
    japan_groups = getResources().getStringArray(R.array.japan_group);
    laos_groups = getResources().getStringArray(R.array.laos_group);
    macao_groups = getResources().getStringArray(R.array.macao_group);
    malaysia_groups = getResources().getStringArray(R.array.malaysia_group);
    maildives_groups = getResources().getStringArray(R.array.maildives_group);
    mauritius_groups = getResources().getStringArray(R.array.mauritius_group);
    myanma_groups = getResources().getStringArray(R.array.myanma_group);
    napal_groups = getResources().getStringArray(R.array.napal_group);
    newzealand_groups = getResources().getStringArray(R.array.newzealand_group);
    oman_groups = getResources().getStringArray(R.array.oman_group);
    philippines_groups = getResources().getStringArray(R.array.philipines_group);
    saudi_groups = getResources().getStringArray(R.array.saudi_group);
    singapore_groups = getResources().getStringArray(R.array.singapore_group);
    korea_groups = getResources().getStringArray(R.array.korea_group);
    srilanka_groups = getResources().getStringArray(R.array.srilanka_group);
    taiwan_groups = getResources().getStringArray(R.array.taiwan_group);
    thailand_groups = getResources().getStringArray(R.array.thailand_group);
    thailand_ct_groups = getResources().getStringArray(R.array.thailand_ct_group);
    thailand_it_groups = getResources().getStringArray(R.array.thailand_it_group);
    vietnam_groups = getResources().getStringArray(R.array.vietnam_group);

    // Needs every *_groups array above to be loaded already, otherwise Arrays.asList gets a null
    // array and throws.
    prepareListData();


        // Opens the origin picker. Focus moves on to the destination field so the flow continues
        // there.
        destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                destination.clearFocus();
                destination2.requestFocus();

                final AlertDialog.Builder builder = new AlertDialog.Builder(Booking.this);
                builder.setTitle(getString(R.string.selectOrigin));
                // A new adapter over the same shared header list and child map is made each time
                // the dialog opens.
                listAdapter = new ExpandableListAdapter(Booking.this, listDataHeader, listDataChild);
                expListView.setAdapter(listAdapter);

                builder.setView(expListView);


                final AlertDialog alert = builder.create();
                // The dialog cannot be closed with back or an outside touch. A child pick is what
                // closes it, and that is also where the shared list is detached.
                alert.setCancelable(false);
                alert.show();

                expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                        // The chosen place is found by group title and then child index. The list
                        // is then removed from its parent, because a view that still has a parent
                        // cannot be set as the next dialog's content without an
                        // IllegalStateException. Returning false leaves the click unconsumed.
                        destination.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                        ((ViewGroup)expListView.getParent()).removeView(expListView);
                        alert.dismiss();

                        return false;
                    }
                });

            }
        });


        // Mirrors the origin picker but fills the destination field. Focus then moves on to the
        // depart date field.
        destination2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                destination2.clearFocus();
                et_setDate.requestFocus();
                et_setDate.requestFocusFromTouch();

                final AlertDialog.Builder builder = new AlertDialog.Builder(Booking.this);
                builder.setTitle(getString(R.string.selectDestination));
                listAdapter = new ExpandableListAdapter(Booking.this, listDataHeader, listDataChild);
                expListView.setAdapter(listAdapter);

                builder.setView(expListView);


                final AlertDialog alert = builder.create();
                alert.setCancelable(false);
                alert.show();

                expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                        destination2.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                        ((ViewGroup)expListView.getParent()).removeView(expListView);
                        alert.dismiss();

                        return false;
                    }
                });

            }
        });


        // Checks the form in a fixed order: origin, then destination, then distinct places, then
        // dates for the chosen trip type. Only the first failure is reported, as an alert. If
        // neither radio button is checked, nothing happens.
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String from = destination.getText().toString().trim();
                String des = destination2.getText().toString().trim();
                String depart_date = et_setDate.getText().toString().trim();
                String return_date = et_backdate.getText().toString().trim();
                // The passenger count is parsed from the displayed text. Text that is not an
                // integer would throw NumberFormatException here.
                int numOfPax = Integer.parseInt(pax.getText().toString().trim());

                // An empty string makes parse throw ParseException, which is only printed. If
                // depart is empty, neither date is updated; if only return is empty, Depart_time
                // updates and Return_time keeps its old value. The dates are compared only after
                // both strings are known to be non-empty.
                try {
                    Depart_time = dateFormatter.parse(depart_date);
                    Return_time =dateFormatter.parse(return_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(from.isEmpty()){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(R.string.please_select_origin);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else if(des.isEmpty()){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(R.string.please_select_destination);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else if(des.equals(from)){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(R.string.noSameDes);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    alertDialog.show();
                }else if(travelMethod_one.isChecked()){
                    if(depart_date.isEmpty()){

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                        alertDialog.setTitle(R.string.error);
                        alertDialog.setMessage(R.string.please_select_depart);
                        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();


                    }else{

                        Intent intent = new Intent(Booking.this, Contact_Details.class);

                        // Inside the one-way branch travelMethod_one is checked, so the radio
                        // button's own label is what gets sent as travelMethod.
                        if(travelMethod_one.isChecked()){
                            intent.putExtra("travelMethod",travelMethod_one.getText().toString().trim());
                        }else{
                            intent.putExtra("travelMethod", travelMethod_two.getText().toString().trim());
                        }
                        intent.putExtra("from",from);
                        intent.putExtra("des",des);
                        intent.putExtra("depart", depart_date);
                        // One-way trips always send an empty return string. The passenger count
                        // goes as an int extra.
                        intent.putExtra("return", "");
                        intent.putExtra("pax",numOfPax);
                        startActivity(intent);
                    }

                }else if(travelMethod_two.isChecked()){

                    if(depart_date.isEmpty()){

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                        alertDialog.setTitle(R.string.error);
                        alertDialog.setMessage(R.string.please_select_depart);
                        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();


                    }else if(return_date.isEmpty()){

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                        alertDialog.setTitle(R.string.error);
                        alertDialog.setMessage(R.string.please_select_return);
                        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();



                    }else{
                        // Only a depart date strictly after the return date is rejected, so
                        // returning on the same day passes.
                        if(Depart_time.after(Return_time)){

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                            alertDialog.setTitle(R.string.error);
                            alertDialog.setMessage(R.string.return_date_error);
                            alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();

                        }else{
                            Intent intent = new Intent(Booking.this, Contact_Details.class);

                            // In the round-trip branch travelMethod_one is not checked, so the
                            // else arm sends travelMethod_two's label.
                            if(travelMethod_one.isChecked()){
                                intent.putExtra("travelMethod",travelMethod_one.getText().toString().trim());
                            }else{
                                intent.putExtra("travelMethod", travelMethod_two.getText().toString().trim());
                            }

                            intent.putExtra("from",from);
                            intent.putExtra("des",des);
                            intent.putExtra("depart", depart_date);
                            intent.putExtra("return", return_date);
                            intent.putExtra("pax",numOfPax);
                            startActivity(intent);
                        }

                    }

                }
            }
        });



        //// SLIDER
        final Handler handler = new Handler();
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);

        // The pages come from InfiniteScroll.initScroll() through the adapter. The activity itself
        // only drives which page is current.
        viewPager.setAdapter(new InfiniteScrollViewPagerAdapter(getBaseContext(), getFragmentManager(), InfiniteScroll.initScroll()));

        // The circular page-change handler is attached two seconds after onCreate rather than
        // right away.
        handler.postDelayed(new Runnable() {
            public void run() {
                CircularViewPagerHandler circularViewPagerHandler = new CircularViewPagerHandler(viewPager);
                viewPager.addOnPageChangeListener(circularViewPagerHandler);
            }
        }, 2000);


        // This moves to page currentPage and then increments it, wrapping to 0 when it equals
        // images.length - 1, which is 2. Traced from 0, it shows 0 and sets 1, shows 1 and sets 2,
        // then resets to 0 and shows 0, so the shown pages go 0, 1, 0, 1.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == images.length - 1) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // The first tick fires after 1000 ms and then every 2000 ms. The timer is cancelled in
        // onDestroy.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread. Posting to the Handler,
                // which was created on the main thread, makes the page change run on the UI
                // thread.
                handler.post(Update);
            }
        }, 1000, 2000);

        // There is no upper bound. Each tap adds one and rewrites the label.
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newPax++;
                pax.setText(""+newPax);

            }
        });

        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1. For example, from 1 it goes to 0, is reset to 1,
                // and the label still shows 1.
                newPax--;

                if(newPax <= 1){
                    newPax = 1;
                    pax.setText(""+newPax);
                }else{
                    pax.setText(""+newPax);
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further timer ticks, so no more Update posts are queued after the activity is
        // gone.
        swipeTimer.cancel();
    }


    /**
     * Makes this activity the click listener for both date fields and builds their pickers. Both
     * pickers open on the current day, and each one writes its pick back as dd/MM/yyyy text, which
     * then triggers validation() through the watcher.
     */
    private void setDateTimeField() {
        et_setDate.setOnClickListener(this);
        et_backdate.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set changes only the year, month and day, so the current time of day
                // stays. Only the date part reaches the text. The month is zero-based, so day 5 of
                // month index 2 is written as 05/03 followed by the year.
                newDate.set(year, monthOfYear, dayOfMonth);

               // Resets the depart picker's minimum to just before now each time a depart date is
               // set.
               fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                et_setDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));



        // The return picker only writes its field. Whether the return date comes after the depart
        // date is left to validation() and the Continue handler.
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                et_backdate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Receives clicks for the two date fields registered in setDateTimeField and opens the
     * matching picker. Clicks from other views fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        if(view ==et_setDate) {
            fromDatePickerDialog.show();
        } else if(view == et_backdate) {
            toDatePickerDialog.show();
        }
    }

    /**
     * Switches the form to one-way. It clears and disables the return field and hides its row.
     * Clearing the text fires the watcher, so validation() runs again. The picker is shown only
     * when the passed view is the depart field itself.
     */
    public void oneWay(View view){
        et_backdate.setText("");
        et_backdate.setEnabled(false);
        returnLay.setVisibility(View.INVISIBLE);
        if(view ==et_setDate) {
            fromDatePickerDialog.show();
            fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
    }

    /**
     * Clears the return date, which also fires validation(). It shows and enables the return row
     * only while travelMethod_two is checked. A depart-field or return-field view passed in opens
     * the matching picker.
     */
    public void twoWay(View view){
        et_backdate.setText("");
        if(travelMethod_two.isChecked()){
            returnLay.setVisibility(View.VISIBLE);
            et_backdate.setEnabled(true);
            if(view ==et_setDate) {
                fromDatePickerDialog.show();
                fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }else if(view == et_backdate){
                toDatePickerDialog.show();
            }

        }

    }



    /**
     * Changes the locale on the app Resources configuration. Strings and resources loaded after
     * this use the new language; views already inflated keep the text they have.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }



    /**
     * Builds the grouped data for the place dialogs: the titles come from country_groups, and each
     * title is mapped to a list copied from one *_groups array. country_groups needs at least 29
     * entries, or the index lookups below throw IndexOutOfBoundsException.
     */
    private void prepareListData(){

        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // The header order comes entirely from the resource. The puts below pair entries by
        // position, so index 0 must be the Thailand group, index 1 the city transfers, and so on.
        listDataHeader.addAll(Arrays.asList(country_groups));


        //Thailand
        List<String> Thailand = new ArrayList<String>();
        Thailand.addAll(Arrays.asList(thailand_groups));


        //Thailand City Transfer
        List<String> Thailand_CityTransfer = new ArrayList<String>();
        Thailand_CityTransfer.addAll(Arrays.asList(thailand_ct_groups));


        //Thailand Island Transfer
        List<String> Thailand_IslandTransfer = new ArrayList<String>();
        Thailand_IslandTransfer.addAll(Arrays.asList(thailand_it_groups));


        //Australia
        List<String> Australia = new ArrayList<String>();
        Australia.addAll(Arrays.asList(australia_groups));



        //Bangladesh
        List<String> Bangladesh = new ArrayList<String>();
        Bangladesh.addAll(Arrays.asList(bangladesh_groups));



        //Brunei
        List<String> Brunei = new ArrayList<String>();
        Brunei.addAll(Arrays.asList(brunei_groups));



        //Cambodia
        List<String> Cambodia = new ArrayList<String>();
        Cambodia.addAll(Arrays.asList(combodai_groups));



        //China
        List<String> China = new ArrayList<String>();
        China.addAll(Arrays.asList(china_groups));



        //HongKong
        List<String> HongKong = new ArrayList<String>();
        HongKong.addAll(Arrays.asList(hongkong_groups));



        //India
        List<String> India = new ArrayList<String>();
        India.addAll(Arrays.asList(india_groups));

        //Indonesia
        List<String> Indonesia = new ArrayList<String>();
        Indonesia.addAll(Arrays.asList(indonesia_groups));

        //Iran
        List<String> Iran = new ArrayList<String>();
        Iran.addAll(Arrays.asList(iran_groups));


        //Japan
        List<String> Japan = new ArrayList<String>();
        Japan.addAll(Arrays.asList(japan_groups));


        //Laos
        List<String> Laos = new ArrayList<String>();
        Laos.addAll(Arrays.asList(laos_groups));


        //Macao
        List<String> Macao = new ArrayList<String>();
        Macao.addAll(Arrays.asList(macao_groups));


        //Malaysia
        List<String> Malaysia = new ArrayList<String>();
        Malaysia.addAll(Arrays.asList(malaysia_groups));


        //Maildives
        List<String> Maildives = new ArrayList<String>();
        Maildives.addAll(Arrays.asList(maildives_groups));


        //Mauritius
        List<String> Mauritius = new ArrayList<String>();
        Mauritius.addAll(Arrays.asList(mauritius_groups));


        //Myanmar
        List<String> Myanmar = new ArrayList<String>();
        Myanmar.addAll(Arrays.asList(myanma_groups));


        //Napal
        List<String> Napal = new ArrayList<String>();
        Napal.addAll(Arrays.asList(napal_groups));


        //NewZealand
        List<String> NewZealand = new ArrayList<String>();
        NewZealand.addAll(Arrays.asList(newzealand_groups));


        //Oman
        List<String> Oman = new ArrayList<String>();
        Oman.addAll(Arrays.asList(oman_groups));


        //Philippines
        List<String> Philippines = new ArrayList<String>();
        Philippines.addAll(Arrays.asList(philippines_groups));


        //SaudiArabia
        List<String> SaudiArabia = new ArrayList<String>();
        SaudiArabia.addAll(Arrays.asList(saudi_groups));


        //Singapore
        List<String> Singapore = new ArrayList<String>();
        Singapore.addAll(Arrays.asList(singapore_groups));


        //SouthKorea
        List<String> SouthKorea = new ArrayList<String>();
        SouthKorea.addAll(Arrays.asList(korea_groups));


        //SriLanka
        List<String> SriLanka = new ArrayList<String>();
        SriLanka.addAll(Arrays.asList(srilanka_groups));


        //Taiwan
        List<String> Taiwan = new ArrayList<String>();
        Taiwan.addAll(Arrays.asList(taiwan_groups));


        //Vietnam
        List<String> Vietnam = new ArrayList<String>();
        Vietnam.addAll(Arrays.asList(vietnam_groups));



        // Each title is paired with its child list by position, so reordering country_groups
        // without reordering these puts would attach places to the wrong group.
        listDataChild.put(listDataHeader.get(0), Thailand);
        listDataChild.put(listDataHeader.get(1), Thailand_CityTransfer);
        listDataChild.put(listDataHeader.get(2), Thailand_IslandTransfer);
        listDataChild.put(listDataHeader.get(3), Australia);
        listDataChild.put(listDataHeader.get(4), Bangladesh);
        listDataChild.put(listDataHeader.get(5), Brunei);
        listDataChild.put(listDataHeader.get(6), Cambodia);
        listDataChild.put(listDataHeader.get(7), China);
        listDataChild.put(listDataHeader.get(8), HongKong);
        listDataChild.put(listDataHeader.get(9), India);
        listDataChild.put(listDataHeader.get(10), Indonesia);
        listDataChild.put(listDataHeader.get(11), Iran);
        listDataChild.put(listDataHeader.get(12), Japan);
        listDataChild.put(listDataHeader.get(13), Laos);
        listDataChild.put(listDataHeader.get(14), Macao);
        listDataChild.put(listDataHeader.get(15), Malaysia);
        listDataChild.put(listDataHeader.get(16), Maildives);
        listDataChild.put(listDataHeader.get(17), Mauritius);
        listDataChild.put(listDataHeader.get(18), Myanmar);
        listDataChild.put(listDataHeader.get(19), Napal);
        listDataChild.put(listDataHeader.get(20), NewZealand);
        listDataChild.put(listDataHeader.get(21), Oman);
        listDataChild.put(listDataHeader.get(22), Philippines);
        listDataChild.put(listDataHeader.get(23), SaudiArabia);
        listDataChild.put(listDataHeader.get(24), Singapore);
        listDataChild.put(listDataHeader.get(25), SouthKorea);
        listDataChild.put(listDataHeader.get(26), SriLanka);
        listDataChild.put(listDataHeader.get(27), Taiwan);
        listDataChild.put(listDataHeader.get(28), Vietnam);


    }






    /**
     * Runs on every change to the watched fields. It reads the current text, tries to parse both
     * dates, and then sets which controls are enabled, showing an alert on a date-order or
     * same-place conflict. It does not block navigation; Continue repeats its own checks.
     */
    private void validation(){

        String from = destination.getText().toString().trim();
        String des = destination2.getText().toString().trim();
        String depart_date = et_setDate.getText().toString().trim();
        String return_date = et_backdate.getText().toString().trim();
        // The parsed count is not stored. Non-numeric text in pax would throw
        // NumberFormatException here, on every watched edit.
        Integer.parseInt(pax.getText().toString().trim());

        try {
            Depart_time = dateFormatter.parse(depart_date);
            Return_time =dateFormatter.parse(return_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // While either place is empty, only the date order is checked, and the enabled state of
        // the fields is left unchanged.
        if(des.isEmpty() || from.isEmpty()){

            if(!depart_date.isEmpty() && !return_date.isEmpty()){

                // The two clauses state the same relation, so the alert shows exactly when depart
                // is later than return. The check runs only when both date strings are non-empty,
                // so both dates were just parsed.
                if(Depart_time.after(Return_time) && Return_time.before(Depart_time)){

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(R.string.return_date_error);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }

            }
        }else{

            // Matching places show an alert and lock the trip type and both date fields. They stay
            // locked until a later edit to a watched field brings validation() into the else
            // branch, which enables them again.
            if(des.equals(from) && from.equals(des)){

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                alertDialog.setTitle(R.string.error);
                alertDialog.setMessage(R.string.noSameDes);
                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                alertDialog.show();
                travelMethod_one.setEnabled(false);
                travelMethod_two.setEnabled(false);
                et_setDate.setEnabled(false);
                et_backdate.setEnabled(false);


            }else{
                //default condition OneWayTrip
                travelMethod_one.setEnabled(true);
                travelMethod_two.setEnabled(true);
                et_setDate.setEnabled(true);
                et_backdate.setEnabled(false);
                // In one-way mode the return field stays disabled, whatever the other fields hold.
                if(travelMethod_one.isChecked()){
                    travelMethod_one.setChecked(true);
                    et_backdate.setEnabled(false);
                    if(travelMethod_one.isChecked() || !depart_date.isEmpty() || !des.isEmpty() || !from.isEmpty()){
                        et_backdate.setEnabled(false);
                    }
                }
                //if RoundTrip
                if(travelMethod_two.isChecked()){
                    // Round-trip mode enables both date fields. When both dates are set and out of
                    // order, the alert is shown again on each watched edit until they are put in
                    // order.
                    et_setDate.setEnabled(true);
                    et_backdate.setEnabled(true);
                    //Both dates set and Depart Date after Return Date
                    if(!depart_date.isEmpty() && !return_date.isEmpty()){
                        if(Depart_time.after(Return_time)){

                            if(Return_time.before(Depart_time)){

                                // Before the alert, the depart picker's minimum is reset to just
                                // before now.
                                fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Booking.this);
                                alertDialog.setTitle(R.string.error);
                                alertDialog.setMessage(R.string.return_date_error);
                                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }

                        }else{
                            // The dates are in order, so depart may equal return. All trip
                            // controls are enabled.
                            travelMethod_one.setEnabled(true);
                            travelMethod_two.setEnabled(true);
                            et_setDate.setEnabled(true);
                            et_backdate.setEnabled(true);
                        }
                    }else{
                        // At least one date is still empty, so there is nothing to compare, and
                        // all trip controls stay enabled.
                        travelMethod_one.setEnabled(true);
                        travelMethod_two.setEnabled(true);
                        et_setDate.setEnabled(true);
                        et_backdate.setEnabled(true);
                    }

                }else if(travelMethod_one.isChecked()){
                    // This arm is reached only when round-trip is not checked, and it repeats the
                    // earlier one-way handling, keeping the return field disabled.
                    travelMethod_one.setChecked(true);
                    et_backdate.setEnabled(false);
                    if(travelMethod_one.isChecked() || !depart_date.isEmpty() || !des.isEmpty() || !from.isEmpty()){
                        et_backdate.setEnabled(false);
                    }
                }

            }
        }

    }

    /**
     * Instance field initializers run before onCreate, so this watcher already exists when
     * onCreate attaches it to the four fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // validation() runs during each text change, so alerts can appear while a field is
            // being filled from a dialog or cleared by oneWay/twoWay.
            validation();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
