/*
 * Collects a contact name and at least one of e-mail, mobile number and line ID for a flight
 * search that arrives in the Intent extras, then files a group booking and e-mails the details.
 * Each keystroke in the three contact fields runs validations(), which enables only the
 * preferred-method radio buttons whose field is filled. Submit checks the form in a fixed order
 * and starts SubmitBooking, which posts the trip and contact fields to a booking gateway and shows
 * the returned booking ID. Confirming that dialog starts SendMailTask, which mails a summary over
 * SMTP and opens Booking on success. Both tasks read the activity's fields directly, so they send
 * whatever the click handler or validations() last stored there.
 */
package com.pelneno.Flight_Search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelneno.Flight_Search.Adapter.CustomSwipeAdapter;
import com.pelneno.Flight_Search.Adapter.InfiniteScrollViewPagerAdapter;
import com.pelneno.Flight_Search.Adapter.ServiceHandler;
import com.pelneno.Flight_Search.Model.InfiniteScroll;
import com.tobishiba.circularviewpager.library.CircularViewPagerHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the form state shared by the submit handler, validations() and the two
 * background tasks.
 */
public class Contact_Details extends AppCompatActivity{

    EditText et_name,et_email,et_mobile,et_line;
    TextView cus_title;
    Button btn_submit;
    ViewPager viewPager;
    CustomSwipeAdapter customAdapter;
    TextView name,emailAddress,mobileNo,LineId,prefContect,fillDetails,listItem;
    private RadioButton btn_email,btn_mobile,btn_line;
    RadioGroup radioGroup;
    private int currentPage;
    private DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private String[] mNavigationDrawerItemTitles;
    private int[] images = {};
    Locale myLocale;
    /**
     * Contact values trimmed from the form; they are rewritten by validations() on every text
     * change and again by the submit click.
     */
    private String username;
    private String email;
    private String mobile;
    private String line;
    /**
     * Label text of the checked preference radio button, set on submit and printed upper-cased in
     * the mail.
     */
    String prefMethod;
    /**
     * Trip values come from the launching Intent; ans holds the booking reference shown as the
     * confirmation dialog title.
     */
    private String travelMethod,from,destination,depart_date,return_date,ans;
    /**
     * pax defaults to 0 when the extra is missing; id is set from the gateway's JSON reply in
     * SubmitBooking.onPostExecute.
     */
    private int pax,id;
    Intent intent;
    private static final String status = "STATUS";
    Context context;
    /**
     * Serves both as the JSON key read from the gateway reply and as the map key that is stripped
     * again when the reference text is built.
     */
    private static final String bookingId = "BOOKING_ID";
    private String text;
    /**
     * Created in SendMailTask.onPreExecute and used by its doInBackground to build the message.
     */
    Session session = null;
    /**
     * Fallback for the string extras, so missing route and date extras become empty strings rather
     * than null.
     */
    String defaultValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact__details);

        context = this;
        intent = getIntent();
        // The Intent must carry extras: receiveValue is dereferenced below without a null check,
        // so starting this screen with no extras throws.
        Bundle receiveValue = getIntent().getExtras();

        et_name = (EditText)findViewById(R.id.name);
        et_email = (EditText)findViewById(R.id.email);
        et_mobile = (EditText)findViewById(R.id.contact);
        et_line = (EditText)findViewById(R.id.line);
        fillDetails = (TextView)findViewById(R.id.details);
        name = (TextView)findViewById(R.id.nameTxt);
        emailAddress = (TextView)findViewById(R.id.emailTxt);
        mobileNo = (TextView)findViewById(R.id.contactTxt);
        LineId = (TextView)findViewById(R.id.lineTxt);
        prefContect = (TextView)findViewById(R.id.prefMethodTxt);
        btn_submit = (Button) findViewById(R.id.submit);
        cus_title = (TextView)findViewById(R.id.cus_title);
        btn_email = (RadioButton) findViewById(R.id.prefEmail);
        btn_mobile = (RadioButton) findViewById(R.id.prefMobile);
        btn_line = (RadioButton) findViewById(R.id.prefLINE);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        Handler handler = new Handler();
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        viewPager.setAdapter(new InfiniteScrollViewPagerAdapter(getBaseContext(), getFragmentManager(), InfiniteScroll.initScroll()));
        // The circular paging listener is attached 2000 ms after creation, so page changes in the
        // first two seconds are not passed to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                CircularViewPagerHandler circularViewPagerHandler = new CircularViewPagerHandler(viewPager);
                viewPager.addOnPageChangeListener(circularViewPagerHandler);
            }
        }, 2000L);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        Typeface cusFont=Typeface.createFromAsset(getAssets(),"fonts/gothamrnd-medium.ttf");
        fillDetails.setTypeface(cusFont);
        name.setTypeface(cusFont);
        emailAddress.setTypeface(cusFont);
        mobileNo.setTypeface(cusFont);
        LineId.setTypeface(cusFont);
        prefContect.setTypeface(cusFont);
        btn_email.setTypeface(cusFont);
        btn_mobile.setTypeface(cusFont);
        btn_line.setTypeface(cusFont);


        Typeface cusFont1=Typeface.createFromAsset(getAssets(),"fonts/gothamrnd-book.ttf");
        btn_submit.setTypeface(cusFont1);

        Typeface cusFont2=Typeface.createFromAsset(getAssets(),"fonts/Gotham Rounded Medium.otf");
        cus_title.setTypeface(cusFont2);


        // travelMethod has no default and is null when the extra is absent.
        travelMethod = receiveValue.getString("travelMethod");
        from = receiveValue.getString("from",defaultValue);
        destination = receiveValue.getString("des",defaultValue);
        depart_date = receiveValue.getString("depart",defaultValue);
        return_date = receiveValue.getString("return",defaultValue);
        pax = receiveValue.getInt("pax",0);


        // textWatcher is a field initializer, so it already exists here even though it is declared
        // below onCreate.
        et_email.addTextChangedListener(textWatcher);
        et_mobile.addTextChangedListener(textWatcher);
        et_line.addTextChangedListener(textWatcher);
        // Runs once with the starting text to set the initial radio state; with all three fields
        // empty every button is disabled.
        validations();


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read again here, not reused from validations(), so the submitted
                // values match the form at click time.
                username = et_name.getText().toString().trim();
                email = et_email.getText().toString().trim();
                mobile = et_mobile.getText().toString().trim();
                line = et_line.getText().toString().trim();


                // If nothing is checked this falls through to the line button's label; that case
                // never reaches submission because the radio check below stops it.
                if (btn_email.isChecked()){
                    prefMethod = btn_email.getText().toString().trim();
                }else if(btn_mobile.isChecked()){
                    prefMethod = btn_mobile.getText().toString().trim();
                }else{
                    prefMethod = btn_line.getText().toString().trim();
                }

                // Checks run in this order and only the first failure is reported: name, at least
                // one contact, e-mail format, mobile length, then a chosen preference.
                if (username.isEmpty()){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Contact_Details.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(R.string.please_enter_name);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else if ((email.isEmpty()) && (mobile.isEmpty()) && (line.isEmpty())){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Contact_Details.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(R.string.please_select_one_item);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else if (!email.isEmpty() && !validateEmail(email)){
                    AlertDialog.Builder emailAlert = new AlertDialog.Builder(Contact_Details.this);
                    emailAlert.setTitle(R.string.error);
                    emailAlert.setMessage(R.string.please_enter_email);
                    emailAlert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    emailAlert.show();
                }else if (!mobile.isEmpty() && mobile.length() < 10){
                    AlertDialog.Builder mobileAlert = new AlertDialog.Builder(Contact_Details.this);
                    mobileAlert.setTitle(R.string.error);
                    mobileAlert.setMessage(R.string.please_enter_mobile);
                    mobileAlert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mobileAlert.show();
                }else if (!btn_email.isChecked() && !btn_mobile.isChecked() && !btn_line.isChecked()){
                    AlertDialog.Builder radioChecking = new AlertDialog.Builder(Contact_Details.this);
                    radioChecking.setTitle(R.string.error);
                    radioChecking.setMessage(getString(R.string.prefMethod_error));
                    radioChecking.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    radioChecking.show();
                }else {
                    // Only reached when every check passed; the task copies nothing back to the
                    // form and reports through dialogs.
                    new SubmitBooking().execute();
                }
            }
        });

    }

    /**
     * Returns true only when the whole string matches, since matches() anchors both ends.
     */
    protected boolean validateEmail(String email) {
        Pattern pattern;
        Matcher matcher;

        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[a-zA-Z]{2,})$";
        pattern = Pattern.compile(emailPattern);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Shared by the e-mail, mobile and line fields, so a change in any of them re-evaluates all
     * three.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // check Fields For Empty Values
            validations();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // Enables only the contact methods that have been filled in
    private void validations() {
        // With exactly one field filled its button is also checked automatically; with two or
        // three filled the check is cleared so the user must pick. Example: typing an e-mail alone
        // enables and checks the e-mail button; adding a mobile number then enables both and
        // clears the choice.
        email = et_email.getText().toString().trim();
        mobile = et_mobile.getText().toString().trim();
        line = et_line.getText().toString().trim();

        // All empty: every button is disabled and any earlier choice is dropped, so submit will
        // stop at the missing-contact check.
        if(email.isEmpty() && mobile.isEmpty() && line.isEmpty()){
            btn_email.setEnabled(false);
            btn_mobile.setEnabled(false);
            btn_line.setEnabled(false);
            radioGroup.clearCheck();
        }else if (!email.isEmpty() && mobile.isEmpty() && line.isEmpty()){
            btn_email.setEnabled(true);
            btn_mobile.setEnabled(false);
            btn_line.setEnabled(false);
            btn_email.setChecked(true);
        }else if (email.isEmpty() && !mobile.isEmpty() && line.isEmpty()){
            btn_email.setEnabled(false);
            btn_mobile.setEnabled(true);
            btn_line.setEnabled(false);
            btn_mobile.setChecked(true);
        }else if (email.isEmpty() && mobile.isEmpty() && !line.isEmpty()){
            btn_email.setEnabled(false);
            btn_mobile.setEnabled(false);
            btn_line.setEnabled(true);
            btn_line.setChecked(true);
        }else if (!email.isEmpty() && !mobile.isEmpty() && line.isEmpty()){
            btn_email.setEnabled(true);
            btn_mobile.setEnabled(true);
            btn_line.setEnabled(false);
            radioGroup.clearCheck();
        }else if (!email.isEmpty() && mobile.isEmpty() && !line.isEmpty()){
            btn_email.setEnabled(true);
            btn_mobile.setEnabled(false);
            btn_line.setEnabled(true);
            radioGroup.clearCheck();
        }else if (email.isEmpty() && !mobile.isEmpty() && !line.isEmpty()){
            btn_email.setEnabled(false);
            btn_mobile.setEnabled(true);
            btn_line.setEnabled(true);
            radioGroup.clearCheck();
        }else if (!email.isEmpty() && !mobile.isEmpty() && !line.isEmpty()){
            btn_email.setEnabled(true);
            btn_mobile.setEnabled(true);
            btn_line.setEnabled(true);
            radioGroup.clearCheck();
        }

    }

    /**
     * Finishes this screen directly rather than going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    // Language Script
    public void setLocale(String lang) {

        // Changes the locale of this activity's resources and relaunches this activity so its text
        // reloads in the new language.
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // CLEAR_TOP with this same class finishes the running instance and starts a new one;
        // copying the original extras keeps onCreate able to read the trip values.
        Intent refresh = new Intent(this, Contact_Details.class);
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        refresh.putExtras(intent);
        startActivity(refresh);
    }

    /**
     * Posts the booking to the gateway off the UI thread and shows the result; the gateway reply
     * is kept in jsonStr between doInBackground and onPostExecute.
     */
    private class SubmitBooking extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String jsonStr,origin = from,des = destination,depart = depart_date,return_ = return_date;
        int pax_ = pax;
        String name1 = username,email1 = email, mobile1 = mobile, line1 = line;


        /**
         * Runs on the UI thread before the request and blocks the screen with a progress dialog
         * that onPostExecute dismisses.
         */
        protected void onPreExecute(){
            progressDialog = ProgressDialog.show(Contact_Details.this, "",
                    getString(R.string.loading));
        }

        @Override
        protected Void doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();

            // Form fields sent with the POST; empty contact fields are sent as empty strings and
            // pax as its decimal text.
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("origin", from));
            nameValuePair.add(new BasicNameValuePair("destination",destination));
            nameValuePair.add(new BasicNameValuePair("depart_date",depart_date));
            nameValuePair.add(new BasicNameValuePair("return_date",return_date));
            nameValuePair.add(new BasicNameValuePair("pax",String.valueOf(pax)));
            nameValuePair.add(new BasicNameValuePair("contact_name",username));
            nameValuePair.add(new BasicNameValuePair("contact_email",email));
            nameValuePair.add(new BasicNameValuePair("contact_phone",mobile));
            nameValuePair.add(new BasicNameValuePair("contact_line_id",line));
            nameValuePair.add(new BasicNameValuePair("agent_id", "02"));

            // The gateway address can be overridden with the booking.gateway.url system property;
            // the raw reply text is stored for onPostExecute.
            jsonStr = sh.makeServiceCall(System.getProperty("booking.gateway.url", "http://203.0.113.10:8080/BookingGateway/GetGroupBookingID"), ServiceHandler.POST, nameValuePair);

            Log.d("Result:", String.valueOf(nameValuePair));

            Log.d("Result:", jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A reply equal to this exact text, including the trailing CRLF, is treated as a
            // gateway refusal and shown verbatim.
            if (jsonStr.equals("Failed to create orderID\r\n")){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Contact_Details.this);
                alertDialog.setTitle(R.string.error);
                alertDialog.setMessage(jsonStr);
                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }else {
                try {
                    // Any other reply must be a JSON object with an integer BOOKING_ID; a missing
                    // key or non-JSON text lands in the catch below.
                    JSONObject object = new JSONObject(jsonStr);
                    id = object.getInt(bookingId);
                    HashMap<String, String> map = new HashMap <>(); // Create the HashMap instance
                    // A one-entry map prints as "{BOOKING_ID=<reference label><id>}", and the
                    // three replacements strip it to "<reference label><id>". Example: label "Ref:
                    // " and id 1234 give "Ref: 1234".
                    map.put(bookingId, getString(R.string.reference_id)+String.valueOf(id));

                    ans = map.toString();

                    ans = ans.replace("{", "");
                    ans = ans.replace("}", "");
                    ans = ans.replace("BOOKING_ID=", "");

                    Log.d("Result: ",ans);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Contact_Details.this);
                    alertDialog.setTitle(ans);
                    alertDialog.setMessage(R.string.booking_message1);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The confirmation mail is only sent once the user taps OK on the
                            // booking dialog.
                            new SendMailTask().execute();
                        }
                    });
                    alertDialog.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Contact_Details.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(R.string.booking_failed);
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
            // Runs after every branch, so the progress dialog closes whether the booking
            // succeeded, was refused or failed to parse.
            progressDialog.dismiss();
        }
    }


    /**
     * Sends the booking summary by SMTP off the UI thread; a non-null result from doInBackground
     * means failure, null means success.
     */
    class SendMailTask extends AsyncTask<String, Void, String> {

        ProgressDialog pdialog;
        String am_pm, minutes;

        private Message message;
        /**
         * These are read when the task object is created, that is when OK is tapped, and supply
         * the timestamp in the mail body.
         */
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        /**
         * Calendar.MONTH counts from 0, so one is added to print January as 1.
         */
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int dn = c.get(Calendar.AM_PM);
        String email_dv,mobile_dv,line_dv,return_dv;

        @Override
        protected void onPreExecute() {
            Properties props = new Properties();
            // Host, port and credentials can each be overridden by a system property; the one port
            // value feeds both the SSL socket factory and the SMTP port.
            String port = System.getProperty("booking.smtp.port", "465");
            props.put("mail.smtp.host", System.getProperty("booking.smtp.host", "smtp.gmail.com"));
            props.put("mail.smtp.socketFactory.port", port);
            props.put("mail.smtp.socketFactory.class",
                    "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.port", port);

            // The authenticator is only asked for the user name and password when the connection
            // needs to log in, during Transport.send.
            session = Session.getDefaultInstance(props,
                    new Authenticator() {
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(System.getProperty("booking.smtp.user", "sender@mail.example"),
                                    System.getProperty("booking.smtp.password", "PASSWORD_PLACEHOLDER"));
                        }
                    });


            // Shown on the UI thread and dismissed in both branches of onPostExecute.
            pdialog = ProgressDialog.show(context, "",
                    getString(R.string.loading), true);
        }

        @Override
        protected String doInBackground(String... params) {

            // dn comes from Calendar.AM_PM, which is always AM or PM, so am_pm is always set.
            if (dn == Calendar.PM){
                am_pm="PM";
            }else if (dn == Calendar.AM){
                am_pm="AM";
            }

            // Empty values are shown as "-" in the e-mail
            if(return_date.equals("")){
                // These assignments change the activity's own fields, not copies held by this
                // task.
                return_date = "-";
            }
            if(email.equals("")){
                email = "-";
            }
            if(mobile.equals("")){
                mobile = "-";
            }
            if(line.equals("")){
                line = "-";
            }
            // Pads minutes to two digits: 5 becomes "05", 12 stays "12".
            if (min <= 9){
                minutes = "0"+min;
            }else {
                minutes = "" + min;
            }

            try {
                message = new MimeMessage(session);
                message.setFrom(new InternetAddress("sender@mail.example"));
                message.setRecipients(
                Message.RecipientType.TO,
                InternetAddress.parse("inbox@company.example"));

                Log.e("Name", "" + email);

                message.setSubject(getString(R.string.emailTitle));

                // User-typed name and contact fields pass through TextUtils.htmlEncode so
                // characters such as < and & show as text in the HTML body.
                message.setContent(
                        "<p>" + getString(R.string.email1) +"</p>"+
                                "<p>" + getString(R.string.email2) +"</p>"+
                                "<table>" +
                                "<tr><td>" + getString(R.string.from) + "</td><td>     : " + from+ "</td></tr>" +
                                "<tr><td>" + getString(R.string.destination) + " </td><td>     : " + destination + "</td></tr>" +
                                "<tr><td>" + getString(R.string.depart_date) + "</td><td>     : " +  depart_date + "</td></tr>" +
                                "<tr><td>" + getString(R.string.return_date) + " </td><td>     : " + return_date + "</td></tr>" +
                                "<tr><td>" + getString(R.string.pax) + "</td><td>     : " + pax + "</td></tr>" +
                                "<tr><td></td></tr>" +
                                "<tr><td></td></tr>" +
                                "<tr><td></td></tr>" +
                                "<tr><td>" + getString(R.string.contactDetail) + "</td></tr>" +
                                "<tr><td>" + getString(R.string.name) + " </td><td>     : " + TextUtils.htmlEncode(username) + "</td></tr>" +
                                "<tr><td>" + getString(R.string.email) + " </td><td>     : " + TextUtils.htmlEncode(email) + "</td></tr>" +
                                "<tr><td>" + getString(R.string.mobile_no) + "</td><td>     : " + TextUtils.htmlEncode(mobile) + "</td></tr>" +
                                "<tr><td>" + getString(R.string.line_id) + "</td><td>     : " + TextUtils.htmlEncode(line) + "</td>" +
                                "<tr><td></td></tr>" +
                                "<tr><td></td></tr>" +
                                "<tr><td></td></tr>" +
                                "</tr>" +
                                "<tr><td>" + getString(R.string.prefMethod) + "</td><td>     : " + prefMethod.toUpperCase() + "</td></tr>" +
                                "</table>" +

                                "<p>" + getString(R.string.email3) + day + "/" + month + "/" + year + " " + hour + ":" + minutes + " " + am_pm + getString(R.string.email4) + "</p>"+

                                "<table>" +
                                "<tr><td>to: inbox@company.example</td></tr>" +
                                "</table>"+
                                "<p></p>"+
                                "<table>"+
                                "<tr><td>" + getString(R.string.thank_you) + "</td></tr>" +
                                "<tr><td>Example Mobile App Team</td></tr>" +
                                "</table>",
                        "text/html; charset=UTF-8");

                // Opens the connection, authenticates and sends; any failure surfaces as a
                // MessagingException.
                Transport.send(message);
            } catch (AddressException e) {
                // AddressException is a subclass of MessagingException, so its catch has to come
                // first; both return the exception text as the failure signal.
                e.printStackTrace();
                return e.toString();
            } catch (MessagingException e) {
                e.printStackTrace();
                return e.toString();
            }
            // Null tells onPostExecute the send succeeded.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the user sees a generic mail error and stays on this screen with the form
            // intact.
            if (result != null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Contact_Details.this);
                alertDialog.setTitle(R.string.error);
                alertDialog.setMessage(R.string.mail_failed);
                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                pdialog.dismiss();
                return;
            }

            // CLEAR_TOP finishes every activity above an existing Booking instance, this one
            // included, when Booking is already in the back stack.
            Intent intent = new Intent(Contact_Details.this,Booking.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            pdialog.dismiss();
        }
    }

}
