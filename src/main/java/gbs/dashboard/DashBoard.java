/*
 * Shows a branch sales dashboard. A background task sends one large T-SQL batch through
 * SQLEksekPembayaran and sorts the returned rows by their first-column code (Q001 to Q015, CABANG)
 * into per-section lists, which it scales to percentages; showDiagram then fills summary texts,
 * bar rows and charts. Spinners for branch, date range, weekend days and first weekday set static
 * state and start a reload, but they ignore selections while isGetting_data is 1 during a load. A
 * lighter task refreshes only the two revenue comparison tables or saves a monthly sales goal. A
 * broadcast receiver turns stock-limit notices into an offer to reload today's data.
 */
package gbs.dashboard;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gc.materialdesign.views.ButtonFlat;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.norronex.xuni.core.LicenseManager;
import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.ObservableList;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CustomSpinner;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.xunigrid.ChartPoint;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashBoard extends AbstractAllActivity {

    /**
     * Raises the public static active flag while the activity is started, so it can be read
     * without a reference to this instance; onDestroy lowers it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    /**
     * The progress dialog is dismissed before the window goes away, and the notification receiver
     * is unregistered so broadcasts no longer reach this instance. The unregister helper swallows
     * the error raised when nothing was registered.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        unregisterReceiverNotifikasi();
        super.onDestroy();
        active = false;
    }

    /**
     * Summary figures written by showDiagram from the Q001 row, each formatted with US digit
     * grouping and most with an Rp. prefix.
     */
    TextView text_net_sales, text_grand_total_sales, text_count_transaction, text_avg_transaction, text_omset_today, text_retur, text_grandtotal_retur,
            textView_penjualan_per_staff, textView_status_staff;
    TextView text_selected_date;
    /**
     * Tables cleared and refilled on every showDiagram call: each gets one inflated row per list
     * item, or a single no-record row when its list is empty.
     */
    TableLayout pelanggan_aktif, pembayaran, rata2_omset_hariini, rata2_omset_sampai_hariini, rata2_pembelian_pelanggan, stock_dibawah_limit, most_selling_item, most_selling_category;
    TableLayout table_penjualan_per_staff, table_status_staff;
    /**
     * Spinners, adapters and most selection state are static, so they outlive one activity
     * instance; initOnCreate resets the string and counter state each time it runs.
     */
    static Spinner spin_cabang;
    static CustomSpinner spin_date;
    static Spinner spin_weekendType;
    /**
     * list_cabang first holds only the login branch code and is later swapped for branch names
     * from the CABANG rows. list_date slot 8 starts as Custom and is overwritten with the chosen
     * range text after the date dialog is submitted.
     */
    public static ArrayList<String> list_cabang, list_date, list_weekend_type, list_weekend_type_view;
    RelativeLayout layout_gross_sales, layout_net_sales, layout_grand_total_sales, layout_retur, layout_grand_total_sales_minus_retur, layout_stock_limit, layout_persediaan, btn_setting_omset, layout_status_staff;
    static ArrayAdapter<String> dataAdapter, adapter_date, adapter_weekendtype, adapter_start_day_omset;
    static String kodecabang = "", today = "", pilih_range = "Today", weekend_type = "'Saturday', 'Sunday'", data_setting_omset = "";
    static Context context;
    ButtonFlat btn_back, btn_reload;
    LayoutInflater inflater;
    /**
     * isGetting_data is 1 from the moment a load task is constructed until its result is handled,
     * and every spinner listener checks for 0 before acting. day_ago is the chosen date spinner
     * position, split into index_day and index_where by setIndexQuery. getdata_with_query picks
     * the query branch (1) or the goal-saving branch (0) of BG_getDashBoard_weekEnd.
     */
    static int day_ago = 0, isGetting_data = 0, index_where = 0, index_day = 0, getdata_with_query = 1;
    /**
     * One rounded background per entry, built by getGradian in initOnCreate from color_item; the
     * loop runs to draw.length, so color_item needs at least as many entries as draw.
     */
    GradientDrawable[] draw;
    public static Integer[] color_item = {R.color.dashboard_item_green, R.color.dashboard_item_red, R.color.dashboard_item_blue, R.color.dashboard_item_yellow, R.color.dashboard_item_black};
    ProgressDialog dialog;
    ScrollView scrollView1;
    /**
     * Action string of the broadcasts the notification receiver is registered for.
     */
    public static String isiIntentFilter = "com.omega.biz.dashboard";
    public static String scrollToStokLimit = "stoklimit";
    /**
     * Name of the intent extra checked in initOnCreate; any non-empty value asks the first
     * successful load to scroll to the stock-limit section.
     */
    public static String namaIntentScroll = "scroll";
    SharedPreferencesNotifikasiStokLimit sharedPreferencesNotifikasiStokLimit;
    public static boolean active = false;

    /**
     * Custom range bounds with 1-based months. The years hold four digits after getTanggalHari or
     * a calendar pick but two digits after setDefaultTimeCustom, and the SQL builder accepts both
     * forms.
     */
    static int startYear = 2016, startMonth = 1, startDay = 1;
    static int endYear = 2016, endMonth = 1, endDay = 1;
    /**
     * Set by getWidth: width is the shorter screen side and height the longer, so the table layout
     * math is the same in both orientations.
     */
    static int width = 0, height = 0;
    Resources resource;

    /**
     * Each data_Qnnn list collects the rows whose first column equals that code. BG_getDashBoard
     * never clears data_Cabang and asks for CABANG rows only while it is empty, so the branch list
     * is loaded once per activity.
     */
    ArrayList<ItemGroup_Dashboard> data_dashbroard = new ArrayList<>();
    ArrayList<ItemList_Dashboard>
            data_Cabang = new ArrayList<>(),
            data_Q002 = new ArrayList<>(),
            data_Q003 = new ArrayList<>(),
            data_Q004 = new ArrayList<>(),
            data_Q007 = new ArrayList<>(),
            data_Q005 = new ArrayList<>(),
            data_Q006 = new ArrayList<>(),
            data_Q008 = new ArrayList<>(),
            data_Q009 = new ArrayList<>(),
            data_Q010 = new ArrayList<>(),
            data_Q011 = new ArrayList<>(),
            data_Q013 = new ArrayList<>(),
            data_Q014 = new ArrayList<>(),
            data_Q015 = new ArrayList<>();


    /**
     * Values of the Q001 row, replaced on each successful full load. setting_omset is the monthly
     * sales goal: it starts at 100000000, is replaced by the third value of the Q004 row, is
     * overwritten when a goal is saved, and is the fallback value of getDataDouble.
     */
    Double net_sales = 0.0,
            grand_total_sales = 0.0,
            omset_hariini = 0.0,
            count_transaction = 0.0,
            avg_transaction = 0.0,
            returSales = 0.0,
            grandTotalSalesMinusReturSales = 0.0,
            setting_omset = 100000000.0;
    /**
     * Pattern for the today label used in the comparison tables: two-digit day, short month name
     * and short weekday in parentheses, in the default locale.
     */
    SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM(EEE)");


    /**
     * Filled by showDiagram: day-of-week bars from data_Q010, the hourly line from data_Q011, pies
     * from data_Q008, data_Q009 and data_Q006, and inventory bars from data_Q015.
     */
    BarChart chartDayOfWeek, chartPersediaan;
    LineChart chartHourly;
    PieChart chartMostSellingItem, chartMostSellingCategory, chartMostActiveCust;


    ObservableList<ChartPoint>
            list_day = new ObservableList<>(),
            list_hourly = new ObservableList<>();
    ObservableList<Object>
            flexpie_mostselling_item = new ObservableList<>(),
            flexpie_mostselling_kategori = new ObservableList<>(),
            flexpie_mostaktif_cust = new ObservableList<>(),
            temp_mostselling_item = new ObservableList<>(),
            temp_mostselling_kategori = new ObservableList<>(),
            temp_mostaktif_cust = new ObservableList<>();


    //----------------variabel untuk mendifinisikan ukuran layout---------------
    float scaleFactor = (float) 0.0;

    private MarginF mPlotMargin;

    /**
     * Builds the whole screen and starts the first load. The order matters: static state is reset
     * and isGetting_data set to 1 before adapters and listeners are attached, so the selection
     * callbacks the spinners fire during setup do nothing until the first load finishes.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.dasboard_activity);
        // Lifts every StrictMode restriction for the calling thread, so disk or network access
        // there is not penalized.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        LicenseManager.KEY = "YOUR_XUNI_LICENSE_KEY";
        // Kept statically; the SQL tasks, adapters, dialogs and pixel helpers all use this
        // context.
        context = DashBoard.this;
        dialog = new ProgressDialog(context);
        // Registered before the first load, so a stock-limit broadcast arriving during that load
        // sets adaNotifikasi and is replayed when the load ends.
        setBroadcastReceiverNotifikasi();
        // Opening the dashboard clears the saved stock-limit notification text and then cancels
        // the matching system notification; a failure to cancel is only logged.
        sharedPreferencesNotifikasiStokLimit = new SharedPreferencesNotifikasiStokLimit(context);
        sharedPreferencesNotifikasiStokLimit.clearIsiNotifStokLimit();
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(Setting_variabel_OC.idNotifStokLimit);
            Log.e("notificationManager", "sukses close");
        } catch (Exception e) {
            Log.e("notificationManager gagal", e.getMessage());
        }
        // Statics keep their values from an earlier instance of the activity, so branch, range,
        // weekend type, goal text and week start are set back to their defaults here.
        today = "";
        kodecabang = "";
        pilih_range = "Today";
        weekend_type = "'Saturday', 'Sunday'";
        data_setting_omset = "";
        selected_start_day_omset = "";
        // Stays 1 until the first BG_getDashBoard finishes, which keeps the spinner listeners from
        // starting loads during setup.
        isGetting_data = 1;
        // Any non-empty value in the scroll extra makes the first successful load scroll to the
        // stock-limit section.
        scrollToStockLimit = !FungsiUmum.getCekNull(getIntent().getStringExtra(namaIntentScroll)).equals("");
        kodecabang = Login_Activity.kodeKat;
        inflater = LayoutInflater.from(context);
        resource = getResources();
        // Must run before any table is drawn, because setTableChart, setTableChartLimit and
        // getLeftSize all size rows from width.
        getWidth();
        data_dashbroard = new ArrayList<>();

        data_Cabang = new ArrayList<>();
        data_Q002 = new ArrayList<>();
        data_Q003 = new ArrayList<>();
        data_Q004 = new ArrayList<>();
        data_Q007 = new ArrayList<>();
        data_Q005 = new ArrayList<>();
        data_Q006 = new ArrayList<>();
        data_Q008 = new ArrayList<>();
        data_Q009 = new ArrayList<>();
        data_Q010 = new ArrayList<>();
        data_Q011 = new ArrayList<>();
        data_Q013 = new ArrayList<>();
        data_Q014 = new ArrayList<>();
        data_Q015 = new ArrayList<>();

        list_day = new ObservableList<>();

        list_hourly = new ObservableList<>();

        flexpie_mostselling_item = new ObservableList<>();
        temp_mostselling_item = new ObservableList<>();
        flexpie_mostselling_kategori = new ObservableList<>();
        flexpie_mostaktif_cust = new ObservableList<>();

        // Both weekend lists share indices: list_weekend_type holds the SQL form with quoted
        // names, list_weekend_type_view the plain text shown in the spinner.
        list_weekend_type = new ArrayList<>();
        list_weekend_type.add("'Saturday', 'Sunday'");
        list_weekend_type.add("'Friday','Saturday', 'Sunday'");


        list_weekend_type_view = new ArrayList<>();
        list_weekend_type_view.add("Saturday, Sunday");
        list_weekend_type_view.add("Friday, Saturday, Sunday");

        // Index 0 is Sunday; the chosen string decides how setChartDayOfWeekData rotates the day
        // bars and which label table the axis uses.
        list_start_day_omset = new ArrayList<>();
        list_start_day_omset.add("Sunday");
        list_start_day_omset.add("Monday");

        // Holds the login branch code until showDiagram replaces it with the branch names from
        // data_Cabang.
        list_cabang = new ArrayList<>();
        list_cabang.add(kodecabang);

        // Positions 0 to 7 are copied verbatim into pilih_range and must match the @pilih cases in
        // the SQL; position 8 opens the date dialog instead of loading.
        list_date = new ArrayList<>();
        list_date.add("Today");
        list_date.add("Yesterday");
        list_date.add("This Week");
        list_date.add("Last Week");
        list_date.add("This Month");
        list_date.add("Last Month");
        list_date.add("This Year");
        list_date.add("Last Year");
        list_date.add("Custom");

        // Sets the start and end date fields to the current day and builds the today label.
        getTanggalHari(0);

        draw = new GradientDrawable[5];
        for (int a = 0; a < draw.length; a++) {
            draw[a] = getGradian(color_item[a]);
        }
        // Display density; getRightSize picks bar paddings by it, and the date dialog lays its
        // calendars side by side above 1.9.
        scaleFactor = context.getResources().getDisplayMetrics().density;


        //==============INISIALISASI LAYOUT==========================
        scrollView1 = findViewById(R.id.scrollView1);
        text_net_sales = (TextView) findViewById(R.id.text_net_sales);
        text_omset_today = (TextView) findViewById(R.id.text_omset_hari_ini);
        text_grand_total_sales = (TextView) findViewById(R.id.text_grand_total_sales);
        text_count_transaction = (TextView) findViewById(R.id.text_number_of_transaction);
        text_avg_transaction = (TextView) findViewById(R.id.text_avgsales_per_transaction);
        text_retur = (TextView) findViewById(R.id.text_retur);
        text_grandtotal_retur = (TextView) findViewById(R.id.text_grand_total_sales_minus_retur);
        text_selected_date = (TextView) findViewById(R.id.text_selected_spiner_date);

        textView_penjualan_per_staff = (TextView) findViewById(R.id.textView_penjualan_per_staff);
        textView_status_staff = (TextView) findViewById(R.id.textView_status_staff);

        table_penjualan_per_staff = (TableLayout) findViewById(R.id.table_penjualan_per_staff);

        rata2_omset_hariini = (TableLayout) findViewById(R.id.table_rata2_omset_hariini);
        rata2_omset_sampai_hariini = (TableLayout) findViewById(R.id.table_rata2_omset_sampai_hariini);
        rata2_pembelian_pelanggan = (TableLayout) findViewById(R.id.table_rata2_pembelian_pelanggan);
        pelanggan_aktif = (TableLayout) findViewById(R.id.table_pelanggan_aktif);
        stock_dibawah_limit = (TableLayout) findViewById(R.id.table_stok_dibawah_limit);
        pembayaran = (TableLayout) findViewById(R.id.table_pembayaran);
        most_selling_item = (TableLayout) findViewById(R.id.table_penjualan_item);
        most_selling_category = (TableLayout) findViewById(R.id.table_penjualan_kategori_item);
        table_status_staff = (TableLayout) findViewById(R.id.table_status_staff);

        btn_back = (ButtonFlat) findViewById(R.id.button_back);
        btn_reload = (ButtonFlat) findViewById(R.id.button_reload);
        spin_cabang = (Spinner) findViewById(R.id.spinner_cabang);
        spin_date = (CustomSpinner) findViewById(R.id.spinner_dashboard_date);
        spin_weekendType = (Spinner) findViewById(R.id.spinner_type_weekend);
        spinner_start_day_omset = (Spinner) findViewById(R.id.spinner_start_day_omset);
        layout_stock_limit = (RelativeLayout) findViewById(R.id.layout_stock_dibawah_limit);
        btn_setting_omset = (RelativeLayout) findViewById(R.id.rl_btn_setting_target_omset);
        layout_status_staff = (RelativeLayout) findViewById(R.id.layout_status_staff);

        layout_gross_sales = (RelativeLayout) findViewById(R.id.layout_gross_sales);
        layout_net_sales = (RelativeLayout) findViewById(R.id.layout_net_sales);
        layout_grand_total_sales = (RelativeLayout) findViewById(R.id.layout_grand_total_sales);
        layout_retur = (RelativeLayout) findViewById(R.id.layout_retur);
        layout_grand_total_sales_minus_retur = (RelativeLayout) findViewById(R.id.layout_grand_total_sales_minus_retur);

        // The stock-limit section is hidden when jenisProduk is 0 and shown for any other value.
        if (Setting_variabel_OC.jenisProduk == 0) {
            layout_stock_limit.setVisibility(View.GONE);
        } else {
            layout_stock_limit.setVisibility(View.VISIBLE);
        }
        layout_persediaan = findViewById(R.id.layout_persediaan);
        // The inventory chart is shown only when NotifJamAkhir is set, the same flag that adds the
        // Q015 rows to the query.
        if (Setting_variabel_OC.NotifJamAkhir) {
            layout_persediaan.setVisibility(View.VISIBLE);
        } else {
            layout_persediaan.setVisibility(View.GONE);
        }

        chartDayOfWeek = (BarChart) findViewById(R.id.chart_day_of_week);
        chartHourly = (LineChart) findViewById(R.id.chart_hourly);
        chartMostSellingItem = (PieChart) findViewById(R.id.chart_most_selling_item);
        chartMostSellingCategory = (PieChart) findViewById(R.id.chart_most_selling_category);
        chartMostActiveCust = (PieChart) findViewById(R.id.chart_most_active_cust);
        chartPersediaan = (BarChart) findViewById(R.id.chart_persediaan);
        // Label tables indexed by bar position: day_of_week for a week starting Sunday,
        // day_of_week2 for one starting Monday, and hourly for the 24 points of the hourly line.
        String day_of_week[] = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        String day_of_week2[] = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        String hourly[] = {"00", "01", "02", "03", "04", "05", "06", "07", "08",
                "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};

        // Day-of-week bar chart: animated on both axes, no zoom, no description, and both value
        // axes start at 0 with 15 percent headroom above the highest bar.
        chartDayOfWeek.animateXY(2000, 2000);
        chartDayOfWeek.setPinchZoom(false);
        chartDayOfWeek.setDoubleTapToZoomEnabled(false);
        chartDayOfWeek.getDescription().setEnabled(false);
        chartDayOfWeek.setDrawGridBackground(false);
        chartDayOfWeek.setDrawBarShadow(false);

        // formatter2 replaces formatter on the axis and in the marker when the week start spinner
        // picks Monday.
        ValueFormatter formatter = new XAxisValueFormatter(day_of_week);
        ValueFormatter formatter2 = new XAxisValueFormatter(day_of_week2);

        XAxis xAxis = chartDayOfWeek.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps one label per bar index, so bar i is always labelled with entry i of
        // the active label table.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(formatter);

        YAxis leftAxis = chartDayOfWeek.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chartDayOfWeek.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);


        // The marker uses the same formatter as the axis, so its popup names the same day as the
        // label under the bar.
        XYMarkerView mv = new XYMarkerView(this, formatter);
        mv.setChartView(chartDayOfWeek);
        chartDayOfWeek.setMarker(mv);


        // no description text
        chartHourly.getDescription().setEnabled(false);
        // enable touch gestures
        chartHourly.setTouchEnabled(true);

        // Hourly line chart: draggable and zoomable on both axes, dashed grid lines, no right
        // axis, and a marker built from custom_marker_view.
        chartHourly.setDrawGridBackground(false);
        MyMarkerView mv2 = new MyMarkerView(this, R.layout.custom_marker_view);
        mv2.setChartView(chartHourly); // For bounds control
        chartHourly.setMarker(mv2);

        chartHourly.setDragEnabled(true);
        chartHourly.setScaleEnabled(true);

        // force pinch zoom along both axis
        chartHourly.setPinchZoom(true);


        // X index i is labelled hourly[i], the two-digit hour of day.
        XAxisValueFormatter xFormatter2 = new XAxisValueFormatter(hourly);
        XAxis xAxis2 = chartHourly.getXAxis();
        xAxis2.setValueFormatter(xFormatter2);
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.enableGridDashedLine(10f, 10f, 0f);

        YAxis leftAxis2 = chartHourly.getAxisLeft();
        YAxis rightAxis2 = chartHourly.getAxisRight();
        rightAxis2.setEnabled(false);
        leftAxis2.enableGridDashedLine(10f, 10f, 0f);

        chartHourly.animateX(1500);


        Legend l2 = chartHourly.getLegend();
        l2.setForm(Legend.LegendForm.LINE);


        // The staff status section appears only for the two laundry business types, and coin
        // laundries get machine wording for both staff section titles.
        layout_status_staff.setVisibility((FungsiCek.isJenisUsahaLaundry() || FungsiCek.isJenisUsahaLaundryCoin()) ? View.VISIBLE : View.GONE);
        textView_penjualan_per_staff.setText(getResources().getString(FungsiCek.isJenisUsahaLaundryCoin() ? R.string.text_penjualan_per_machine : R.string.text_penjualan_per_staff));
        textView_status_staff.setText(getResources().getString(FungsiCek.isJenisUsahaLaundryCoin() ? R.string.text_status_machine : R.string.text_status_staff));


        // The three pie charts share one setup: values shown as percentages, no hole or centre
        // text, rotatable by touch, tap to highlight, and a legend at the top right outside the
        // pie.
        chartMostSellingItem.setUsePercentValues(true);
        chartMostSellingItem.getDescription().setEnabled(false);
        chartMostSellingItem.setExtraOffsets(5, 10, 5, 5);

        chartMostSellingItem.setDragDecelerationFrictionCoef(0.95f);

        chartMostSellingItem.setDrawHoleEnabled(false);
        chartMostSellingItem.setTransparentCircleColor(Color.WHITE);
        chartMostSellingItem.setTransparentCircleAlpha(110);

        chartMostSellingItem.setTransparentCircleRadius(61f);

        chartMostSellingItem.setDrawCenterText(false);

        chartMostSellingItem.setRotationAngle(0);
        // enable rotation of the chart by touch
        chartMostSellingItem.setRotationEnabled(true);
        chartMostSellingItem.setHighlightPerTapEnabled(true);

        chartMostSellingItem.animateY(1400, Easing.EaseInOutQuad);

        legendKananAtas(chartMostSellingItem.getLegend());

        chartMostSellingCategory.setUsePercentValues(true);
        chartMostSellingCategory.getDescription().setEnabled(false);
        chartMostSellingCategory.setExtraOffsets(5, 10, 5, 5);

        chartMostSellingCategory.setDragDecelerationFrictionCoef(0.95f);

        chartMostSellingCategory.setDrawHoleEnabled(false);
        chartMostSellingCategory.setTransparentCircleColor(Color.WHITE);
        chartMostSellingCategory.setTransparentCircleAlpha(110);

        chartMostSellingCategory.setTransparentCircleRadius(61f);

        chartMostSellingCategory.setDrawCenterText(false);

        chartMostSellingCategory.setRotationAngle(0);
        // enable rotation of the chart by touch
        chartMostSellingCategory.setRotationEnabled(true);
        chartMostSellingCategory.setHighlightPerTapEnabled(true);

        chartMostSellingCategory.animateY(1400, Easing.EaseInOutQuad);

        legendKananAtas(chartMostSellingCategory.getLegend());

        // entry label styling
        chartMostSellingCategory.setEntryLabelColor(Color.WHITE);
        chartMostSellingCategory.setEntryLabelTextSize(12f);

        chartMostActiveCust.setUsePercentValues(true);
        chartMostActiveCust.getDescription().setEnabled(false);
        chartMostActiveCust.setExtraOffsets(5, 10, 5, 5);

        chartMostActiveCust.setDragDecelerationFrictionCoef(0.95f);

        chartMostActiveCust.setDrawHoleEnabled(false);
        chartMostActiveCust.setTransparentCircleColor(Color.WHITE);
        chartMostActiveCust.setTransparentCircleAlpha(110);

        chartMostActiveCust.setTransparentCircleRadius(61f);

        chartMostActiveCust.setDrawCenterText(false);

        chartMostActiveCust.setRotationAngle(0);
        // enable rotation of the chart by touch
        chartMostActiveCust.setRotationEnabled(true);
        chartMostActiveCust.setHighlightPerTapEnabled(true);

        chartMostActiveCust.animateY(1400, Easing.EaseInOutQuad);

        legendKananAtas(chartMostActiveCust.getLegend());

        // entry label styling
        chartMostActiveCust.setEntryLabelColor(Color.WHITE);
        chartMostActiveCust.setEntryLabelTextSize(12f);

        //untuk Persediaan
        String persediaan[] = {"NetSales", "InvValueOut"};

        // Inventory bars: index 0 is labelled NetSales and index 1 InvValueOut; the Q015 rows
        // arrive sorted as Kode 1 then Kode 2, which matches these labels.
        chartPersediaan.animateXY(2000, 2000);
        chartPersediaan.setPinchZoom(false);
        chartPersediaan.setDoubleTapToZoomEnabled(false);
        chartPersediaan.getDescription().setEnabled(false);
        chartPersediaan.setDrawGridBackground(false);
        chartPersediaan.setDrawBarShadow(false);

        ValueFormatter formatterPersediaan = new XAxisValueFormatter(persediaan);

        XAxis xAxisPersediaan = chartPersediaan.getXAxis();
        xAxisPersediaan.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisPersediaan.setDrawGridLines(false);
        xAxisPersediaan.setGranularity(1f);
        xAxisPersediaan.setLabelCount(7);
        xAxisPersediaan.setValueFormatter(formatterPersediaan);

        YAxis leftAxisPersediaan = chartPersediaan.getAxisLeft();
        leftAxisPersediaan.setLabelCount(8, false);
        leftAxisPersediaan.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxisPersediaan.setSpaceTop(15f);
        leftAxisPersediaan.setAxisMinimum(0f);

        XYMarkerView mvChartPersediaan = new XYMarkerView(this, formatterPersediaan);
        mvChartPersediaan.setChartView(chartPersediaan);
        chartPersediaan.setMarker(mvChartPersediaan);


        // The four spinner adapters differ only in the colour of the collapsed item, which is also
        // centered; drop-down rows keep the default look.
        dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list_cabang) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Cast the spinner collapsed item (non-popup item) as a text view
                TextView tv = (TextView) super.getView(position, view, parent);
                // Set the text color of spinner item
                tv.setTextColor(getResources().getColor(R.color.dashboard_text_color_white));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };
        spin_cabang.setAdapter(dataAdapter);

        adapter_date = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list_date) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Cast the spinner collapsed item (non-popup item) as a text view
                TextView tv = (TextView) super.getView(position, view, parent);
                // Set the text color of spinner item
                tv.setTextColor(getResources().getColor(R.color.dashboard_text_color_white));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };
        spin_date.setAdapter(adapter_date);

        adapter_weekendtype = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list_weekend_type_view) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Cast the spinner collapsed item (non-popup item) as a text view
                TextView tv = (TextView) super.getView(position, view, parent);
                // Set the text color of spinner item
                tv.setTextColor(getResources().getColor(R.color.dashboard_text_color_biru_pucat));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };

        adapter_start_day_omset = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list_start_day_omset) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Cast the spinner collapsed item (non-popup item) as a text view
                TextView tv = (TextView) super.getView(position, view, parent);
                // Set the text color of spinner item
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };


        spin_weekendType.setAdapter(adapter_weekendtype);
        spinner_start_day_omset.setAdapter(adapter_start_day_omset);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reloads every section for the branch currently in kodecabang and the current range;
        // unlike the spinners it does not check isGetting_data first.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BG_getDashBoard(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Acts only when idle. Resets the custom range, then takes the branch code from
        // data_Cabang at the same position, since showDiagram filled list_cabang from it in the
        // same order. If the date spinner is already on Today the reload starts here; otherwise
        // moving it to position 0 fires the date listener, which loads.
        spin_cabang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isGetting_data == 0) {
                    setDefaultTimeCustom();
                    kodecabang = data_Cabang.get(position).getKode();

                    if (spin_date.getSelectedItemPosition() == 0) {
                        day_ago = 0;
                        pilih_range = "Today";
                        setIndexQuery(0);

                        new BG_getDashBoard(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        spin_date.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        spin_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.e("spindate", "onitemselected:" + position);
                // Positions 0 to 7 are preset ranges. When slot 8 shows a date range rather than
                // Custom, the custom label and dates are reset first; then the position becomes
                // day_ago, its label becomes pilih_range and a full load starts.
                if (position <= 7) {
                    if (isGetting_data == 0) {
                        if (!list_date.get(8).contains("Custom")) {
                            setDefaultTimeCustom();
                        }
                        day_ago = position;
                        setIndexQuery(day_ago);
                        pilih_range = list_date.get(position);
                        new BG_getDashBoard(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                } else if (position == 8) {
                    // Custom only records the choice and opens the date dialog; the load starts
                    // from the dialog's submit button.
                    if (isGetting_data == 0) {
                        pilih_range = "Custom";
                        day_ago = position;
                        setIndexQuery(day_ago);
                        show_dialog_date();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Log.e("spindate", "onNothingSelected");
            }
        });

        // Changes only the weekend and weekday comparison: getdata_with_query is forced to 1 so
        // BG_getDashBoard_weekEnd queries again instead of saving a goal.
        spin_weekendType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isGetting_data == 0) {
                    weekend_type = list_weekend_type.get(position);
                    getdata_with_query = 1;
                    new BG_getDashBoard_weekEnd(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts no query: showDiagram redraws from the current lists, and setChartDayOfWeekData
        // rotates the day data for the new first day. The axis formatter and a new marker are then
        // switched to the label table that matches the rotation.
        spinner_start_day_omset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i("TAG", "onItemSelected: isGetting_data " + isGetting_data);
                if (isGetting_data == 0) {
                    selected_start_day_omset = list_start_day_omset.get(position);
                    showDiagram();
                    if (selected_start_day_omset.equals("Sunday")) {
                        xAxis.setValueFormatter(formatter);
                    } else {
                        xAxis.setValueFormatter(formatter2);

                    }
                    XYMarkerView mvDay = new XYMarkerView(DashBoard.this, selected_start_day_omset.equals("Sunday") ? formatter : formatter2);
                    mvDay.setChartView(chartDayOfWeek);
                    chartDayOfWeek.setMarker(mvDay);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both the month-to-date table and the settings button open the sales goal dialog; a
        // failure while attaching these listeners is ignored.
        try {
            rata2_omset_sampai_hariini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Setting_sales_goal();
                }
            });

            btn_setting_omset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Setting_sales_goal();
                }
            });
        } catch (Exception e) {
        }

        // First load, using the login branch and the Today range set above.
        new BG_getDashBoard(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Current receiver; setBroadcastReceiverNotifikasi unregisters the old one before replacing
     * it.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * With setShowORHidden 0 the keyboard is hidden: through the window token of text when one is
     * given, otherwise by toggling with HIDE_IMPLICIT_ONLY. Any other value asks to show it for
     * text.
     */
    protected void SoftKeyboard(EditText text, int setShowORHidden) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (setShowORHidden == 0) {
                if (text == null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
                }
            } else {
                inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }


    /**
     * Empty until the week start spinner is used; while it is empty setChartDayOfWeekData does not
     * rotate, and the day bars stay in the SQL order.
     */
    static String selected_start_day_omset = "";
    public static ArrayList<String> list_start_day_omset;
    static Spinner spinner_start_day_omset;

    /** The pie charts' legend: a vertical list at the top right, outside the pie. */
    private static void legendKananAtas(Legend l) {
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    /**
     * Feeds data_Q010 to the day-of-week chart, one bar per item at x index i with value1 as
     * height. When a week start is set and the list is empty, data.get(0) throws; showDiagram
     * catches that and the other charts still draw.
     */
    private void setChartDayOfWeekData(ArrayList<ItemList_Dashboard> data) {

        ArrayList<BarEntry> values = new ArrayList<>();

        // The list is rotated in place by the day number kept in keterangan. For Sunday the first
        // item must be day 1: rotating right by one turns 2,3,4,5,6,7,1 into 1,2,3,4,5,6,7. For
        // Monday the first must be day 2: rotating left turns 1..7 into 2..7,1. The check before
        // each rotation keeps repeated switching from drifting further.
        if (selected_start_day_omset.equals("Sunday") && !data.get(0).getKeterangan().equals("1")) {
            Collections.rotate(data, 1);
        } else if (selected_start_day_omset.equals("Monday") && !data.get(0).getKeterangan().equals("2")) {
            Collections.rotate(data, -1);
        }

        for (int i = 0; i < data.size(); i++) {
            float val = Float.valueOf(data.get(i).getValue1().floatValue());
            values.add(new BarEntry(i, val));

        }

        // An existing chart keeps its dataset and styling: only the values are swapped, and both
        // data and chart are told to recompute their bounds. The first call creates a white
        // dataset with bars 0.9 of a slot wide.
        if (chartDayOfWeek.getData() != null && chartDayOfWeek.getData().getDataSetCount() > 0) {
            BarDataSet setDay = (BarDataSet) chartDayOfWeek.getData().getDataSetByIndex(0);
            setDay.setValues(values);
            chartDayOfWeek.getData().notifyDataChanged();
            chartDayOfWeek.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "Day Of The Week Sales Gross Amount");
            set1.setColor(Color.WHITE);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data1 = new BarData(dataSets);
            data1.setBarWidth(0.9f);
            chartDayOfWeek.setData(data1);

        }

    }

    /**
     * Same update-or-create pattern as the day chart, fed from data_Q015 with one bar per row; the
     * bar order is the Kode order produced by the SQL sort.
     */
    private void setChartPersediaan(ArrayList<ItemList_Dashboard> data) {
        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            float val = Float.valueOf(data.get(i).getValue1().floatValue());
            values.add(new BarEntry(i, val));
        }

        if (chartPersediaan.getData() != null && chartPersediaan.getData().getDataSetCount() > 0) {
            BarDataSet setDay = (BarDataSet) chartPersediaan.getData().getDataSetByIndex(0);
            setDay.setValues(values);
            chartPersediaan.getData().notifyDataChanged();
            chartPersediaan.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "Amount");
            set1.setColor(Color.WHITE);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data1 = new BarData(dataSets);
            data1.setBarWidth(0.9f);
            chartPersediaan.setData(data1);
        }
    }

    /**
     * Builds the hourly line from data_Q011. The x value is the list position, which equals the
     * hour because the SQL sends 24 rows sorted by hour.
     */
    private void setChartHourlyGrossData(ArrayList<ItemList_Dashboard> data) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            float val = Float.valueOf(data.get(i).getValue1().floatValue());
            values.add(new Entry(i, val));
        }

        // Reusing the dataset keeps the dashed styling set below; the dataset, the data and the
        // chart are each notified so axis ranges are recomputed.
        if (chartHourly.getData() != null &&
                chartHourly.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chartHourly.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chartHourly.getData().notifyDataChanged();
            chartHourly.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "");

            set1.setDrawIcons(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // white lines and points
            set1.setColor(Color.WHITE);
            set1.setCircleColor(Color.WHITE);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // text size of values
            set1.setValueTextSize(9f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            // The filled area reaches down to the left axis's current minimum rather than to a
            // fixed zero line.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chartHourly.getAxisLeft().getAxisMinimum();
                }
            });
            set1.setFillColor(Color.WHITE);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data1 = new LineData(dataSets);

            // set data
            chartHourly.setData(data1);
        }
    }

    /**
     * Unlike the bar charts, each call builds a new pie dataset: one slice per row, value1 as size
     * and keterangan as label. With percent values enabled the labels show each slice's share of
     * the sum; counts of 6, 3 and 1 show 60, 30 and 10 percent.
     */
    private void setMostSellingItemData(ArrayList<ItemList_Dashboard> data) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            float val = Float.valueOf(data.get(i).getValue1().floatValue());
            String keterangan = data.get(i).getKeterangan();
            entries.add(new PieEntry(val, keterangan));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Most Selling Item");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        dataSet.setColors(colorListTemplate());

        PieData pieData = new PieData(dataSet);
        // PercentFormatter receives the chart so it appends a percent sign to the share values the
        // chart computes.
        pieData.setValueFormatter(new PercentFormatter(chartMostSellingItem));
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        chartMostSellingItem.setData(pieData);
        Legend l = chartMostSellingItem.getLegend();
        legendKananAtas(l);
        l.setTextColor(Color.WHITE);

        // undo all highlights
        chartMostSellingItem.highlightValues(null);
        chartMostSellingItem.invalidate();

    }

    /**
     * Same pie build as setMostSellingItemData, fed from the category ranking in data_Q009.
     */
    private void setMostSellingCategory(ArrayList<ItemList_Dashboard> data) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            float val = Float.valueOf(data.get(i).getValue1().floatValue());
            String keterangan = data.get(i).getKeterangan();
            entries.add(new PieEntry(val, keterangan));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Most Selling Category");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        dataSet.setColors(colorListTemplate());

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter(chartMostSellingCategory));
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        chartMostSellingCategory.setData(pieData);
        Legend l = chartMostSellingCategory.getLegend();
        legendKananAtas(l);
        l.setTextColor(Color.WHITE);

        // undo all highlights
        chartMostSellingCategory.highlightValues(null);
        chartMostSellingCategory.invalidate();
    }

    /**
     * Same pie build for data_Q006, the five customers with the most sales in the range.
     */
    private void setMostActiveCust(ArrayList<ItemList_Dashboard> data) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            float val = Float.valueOf(data.get(i).getValue1().floatValue());
            String keterangan = data.get(i).getKeterangan();
            entries.add(new PieEntry(val, keterangan));
        }

        PieDataSet dataSet = new PieDataSet(entries, "5 Most Active Customer");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        dataSet.setColors(colorListTemplate());

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter(chartMostActiveCust));
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        chartMostActiveCust.setData(pieData);
        Legend l = chartMostActiveCust.getLegend();
        legendKananAtas(l);
        l.setTextColor(Color.WHITE);

        // undo all highlights
        chartMostActiveCust.highlightValues(null);
        chartMostActiveCust.invalidate();
    }


    /**
     * Eleven slice colours; the chart starts again from the first one when a pie has more slices
     * than colours.
     */
    private List<Integer> colorListTemplate() {
        List<Integer> colors = new ArrayList<>();

        int color1 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
        int color2 = ContextCompat.getColor(this, android.R.color.holo_blue_light);
        int color3 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
        int color4 = ContextCompat.getColor(this, android.R.color.holo_green_light);
        int color5 = ContextCompat.getColor(this, android.R.color.holo_red_light);
        int color6 = ContextCompat.getColor(this, android.R.color.holo_blue_dark);
        int color7 = ContextCompat.getColor(this, android.R.color.holo_purple);
        int color8 = ContextCompat.getColor(this, android.R.color.holo_green_dark);
        int color9 = ContextCompat.getColor(this, android.R.color.holo_red_dark);
        int color10 = ContextCompat.getColor(this, android.R.color.holo_orange_dark);

        colors.add(color1);
        colors.add(color2);
        colors.add(color3);
        colors.add(color4);
        colors.add(color5);
        colors.add(color6);
        colors.add(color7);
        colors.add(color8);
        colors.add(color9);
        colors.add(color10);
        colors.add(ColorTemplate.getHoloBlue());

        return colors;
    }

    /**
     * Offers the weekend choices with the SQL quotes stripped and stores the picked SQL form in
     * weekend_type. It starts no reload, so the new value takes effect at the next load.
     */
    public void choseWeekEndType() {
        if (list_weekend_type.size() > 0) {
            CharSequence[] items = new CharSequence[list_weekend_type.size()];
            for (int t = 0; t < list_weekend_type.size(); t++) {
                items[t] = ((list_weekend_type.get(t).replaceAll("'", "")));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Choose weekend type");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    weekend_type = list_weekend_type.get(which);


                }

            }).show();
        } else {
            Toast.makeText(getApplicationContext(), "No another email in this branch", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses a one-field dialog layout to edit the monthly goal. The field is prefilled with the
     * current goal in US grouping, so 100000000.0 shows as 100,000,000. Any exception while
     * building the dialog is ignored.
     */
    public void Setting_sales_goal() {
        try {
            final View VI = inflater.inflate(R.layout.dialog_set_emailcustview, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            TextView txt_title = (TextView) VI.findViewById(R.id.txt_title_dialog);
            txt_title.setText("Setting Sales Goals");
            txt_title.setBackgroundColor(getResources().getColor(R.color.dashboard_header_group));

            final EditText edt_email = (EditText) VI.findViewById(R.id.edt_emailcustview);
            Button btn_ok = (Button) VI.findViewById(R.id.btn_ok);

            edt_email.setHint("Sales goals");
            edt_email.setText("" + NumberFormat.getNumberInstance(Locale.US).format(setting_omset));
            edt_email.setInputType(InputType.TYPE_CLASS_NUMBER);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching getdata_with_query to 0 makes the weekend task save the typed text
                    // as the goal; the keyboard is hidden and the dialog closed before the task
                    // starts.
                    getdata_with_query = 0;
                    data_setting_omset = edt_email.getText().toString();
                    SoftKeyboard(edt_email, 0);
                    alertDialog.dismiss();
                    new BG_getDashBoard_weekEnd(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });
            alertDialog.setCancelable(true);
            alertDialog.setView(VI);
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Splits a date spinner position into remainder and quotient by 2: position 5 gives index_day
     * 1 and index_where 2, and 8 (Custom) gives 0 and 4.
     */
    public void setIndexQuery(int pilihan) {
        index_day = pilihan % 2;
        index_where = pilihan / 2;
    }

    /**
     * Start and end fields are set to the current day, with the month made 1-based, before the
     * calendar is moved back DaysInterval days, so only the today label depends on the interval.
     */
    public void getTanggalHari(int DaysInterval) {
        Date mdate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mdate);

        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startDay = calendar.get(Calendar.DAY_OF_MONTH);

        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH) + 1;
        endDay = calendar.get(Calendar.DAY_OF_MONTH);


        calendar.add(Calendar.DAY_OF_MONTH, -DaysInterval);
        today = outFormat.format(calendar.getTime());
    }

    /**
     * The 1001 sentinel tells separator not to round; the value is formatted with US grouping, so
     * 1234567.5 becomes 1,234,567.5.
     */
    public String separator(Double dt) {
        return (separator(dt, 1001));
    }


    /**
     * Date range dialog with two CalendarViews. Each calendar is limited to a window starting two
     * months before its current start or end date and ending two years after that bound, and it
     * opens on that date. A failure while setting these is logged and the dialog still opens.
     */
    public void show_dialog_date() {
        setTgl = false;
        try {
            final View VI = View.inflate(context, R.layout.custom_date_picker, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            // On screens denser than 1.9 the two calendars are placed side by side, each 300 by
            // 300 dp.
            if (scaleFactor > 1.9) {
                ((LinearLayout) VI.findViewById(R.id.ll_page_date)).setOrientation(LinearLayout.HORIZONTAL);
                VI.findViewById(R.id.rl_page_start).getLayoutParams().width = getpixels(300);
                VI.findViewById(R.id.rl_page_start).getLayoutParams().height = getpixels(300);
                VI.findViewById(R.id.rl_page_end).getLayoutParams().width = getpixels(300);
                VI.findViewById(R.id.rl_page_end).getLayoutParams().height = getpixels(300);
            }

            final RelativeLayout rl_startDate = (RelativeLayout) VI.findViewById(R.id.rl_startDate);
            final RelativeLayout rl_endDate = (RelativeLayout) VI.findViewById(R.id.rl_endDate);
            final CalendarView startDate = (CalendarView) VI.findViewById(R.id.calendar_start);
            final CalendarView endDate = (CalendarView) VI.findViewById(R.id.calendar_end);
            RelativeLayout btn_submit = (RelativeLayout) VI.findViewById(R.id.button_submit);

            // Both calendars start their weeks on Sunday.
            startDate.setFirstDayOfWeek(Calendar.SUNDAY);
            endDate.setFirstDayOfWeek(Calendar.SUNDAY);

            final Calendar calendarStart = Calendar.getInstance();
            final Calendar calendarEnd = Calendar.getInstance();

            try {
                calendarStart.setTime(FungsiUmum.getDateFromString(getFormatDate(startDay, startMonth, startYear)));
                calendarEnd.setTime(FungsiUmum.getDateFromString(getFormatDate(endDay, endMonth, endYear)));
                // Moving the copies back two months gives the minimum date; adding two years to
                // that shifted value gives the maximum.
                calendarStart.set(Calendar.MONTH, calendarStart.get(Calendar.MONTH) - 2);
                calendarEnd.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH) - 2);
                startDate.setMinDate(calendarStart.getTimeInMillis());
                endDate.setMinDate(calendarEnd.getTimeInMillis());

                calendarStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR) + 2);
                calendarEnd.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR) + 2);
                startDate.setMaxDate(calendarStart.getTimeInMillis());
                endDate.setMaxDate(calendarEnd.getTimeInMillis());

                startDate.setDate(FungsiUmum.getDateFromString(getFormatDate(startDay, startMonth, startYear)).getTime());
                endDate.setDate(FungsiUmum.getDateFromString(getFormatDate(endDay, endMonth, endYear)).getTime());

            } catch (Exception error) {
                Log.e("Error set date", "Hasil: " + error.getMessage());
            }

            rl_startDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the touch-down is handled: it hides the overlay and widens the
                    // selectable range to bounds built from year 1970 and the current year, then
                    // consumes the event; errors are ignored.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        FungsiUmum.showLog("ontocuh", "startdate");
                        try {
                            rl_startDate.setVisibility(View.GONE);
                            Calendar thn1970 = Calendar.getInstance();
                            thn1970.set(1970, 1, 1);
                            startDate.setMinDate(thn1970.getTimeInMillis());
                            Calendar thnskrng = Calendar.getInstance();
                            thnskrng.set(thnskrng.get(Calendar.YEAR), 12, 31);
                            startDate.setMaxDate(thnskrng.getTimeInMillis());

                        } catch (Exception e) {

                        }
                        return true;
                    }
                    return false;

                }
            });

            // Same overlay handling as the start calendar, applied to the end calendar.
            rl_endDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {

                            rl_endDate.setVisibility(View.GONE);
                            Calendar thn1970 = Calendar.getInstance();
                            thn1970.set(1970, 1, 1);
                            endDate.setMinDate(thn1970.getTimeInMillis());
                            Calendar thnskrng = Calendar.getInstance();
                            thnskrng.set(thnskrng.get(Calendar.YEAR), 12, 31);
                            endDate.setMaxDate(thnskrng.getTimeInMillis());

                        } catch (Exception e) {

                        }
                        return true;
                    }
                    return false;
                }
            });

            // CalendarView months are 0-based, so one is added to keep the 1-based convention of
            // the start and end fields.
            startDate.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                    startYear = year;
                    startMonth = (month + 1);
                    startDay = dayOfMonth;
                }
            });

            // Stores the picked end date in the static end fields with a 1-based month.
            endDate.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {


                    calendarStart.set(Calendar.MONTH, calendarStart.get(Calendar.MONTH) - 2);
                    calendarEnd.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH) - 2);
                    endYear = year;
                    endMonth = (month + 1);
                    endDay = dayOfMonth;


                }
            });

            // Writes the range into slot 8 as two dd/MM/yy dates joined by a dash, refreshes the
            // spinner and starts a full load. pilih_range was already set to Custom, so the SQL
            // reads the start and end fields; a calendar left untouched leaves its field at the
            // value the dialog opened with.
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    list_date.set(8, getFormatDate(startDay, startMonth, startYear) + " - " + getFormatDate(endDay, endMonth, endYear));
                    adapter_date.notifyDataSetChanged();
                    new BG_getDashBoard(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    alertDialog.dismiss();
                }
            });

            alertDialog.setView(VI);
            alertDialog.show();
        } catch (Exception e) {
            Log.e("Errornya", "Hasil: " + e.getMessage());
        }


    }

    /**
     * Each part goes through getFormatText, so the year appears as its last two digits.
     */
    public String getFormatDate(int tanggal, int bulan, int tahun) {
        return getFormatText(tanggal) + "/" + getFormatText(bulan) + "/" + getFormatText(tahun);
    }

    /**
     * Keeps the last two digits of values from 100 up and pads to two characters: 7 gives 07, 2024
     * gives 24 and 100 gives 00.
     */
    public String getFormatText(int a) {
        if (a >= 100) {
            a = a % 100;
        }

        if (a >= 10) {
            return a + "";
        } else {
            return "0" + a;
        }
    }

    /**
     * Any right other than 1001 rounds through FungsiUmum.getRound to that many places first; the
     * result is then formatted with US grouping.
     */
    public String separator(Double dt, int right) {
        Double dt2;
        if (right != 1001) {
            dt2 = FungsiUmum.getRound(dt, right);
        } else {
            dt2 = dt;
        }

        return (NumberFormat.getNumberInstance(Locale.US).format(dt2));
    }

    /**
     * Rebuilds the status table: one row per item showing ON in green when isAktif is true and OFF
     * in dark red otherwise, or a single no-record row when the list is empty.
     */
    private void setStatusONOFF(TableLayout table, ArrayList<ItemList_Dashboard> data) {
        table.removeAllViews();
        for (int a = 0; a < data.size(); a++) {
            final View VI = inflater.inflate(R.layout.itemtable_dashboard_status_staff, null);
            ((TextView) VI.findViewById(R.id.text_title)).setText(data.get(a).getKeterangan());
            TextView textView = ((TextView) VI.findViewById(R.id.text_value1));
            if (data.get(a).isAktif()) {
                textView.setText("ON");
                textView.setTextColor(getResources().getColor(R.color.dashboard_green));
            } else {
                textView.setText("OFF");
                textView.setTextColor(getResources().getColor(R.color.dashboard_dark_red));
            }
            table.addView(VI);
        }

        if (data.size() <= 0) {
            final View VI = inflater.inflate(R.layout.itemtable_dashboard_norecord, null);
            table.addView(VI);
        }
    }

    /**
     * Rebuilds a table of bar rows. Each title goes through PaymentName and sits in a column
     * left_size pixels wide, and each bar width comes from the item's prosentase (0 to 100, set by
     * setDataLenght). right_size is the room left after left_size and 120 dp.
     */
    public void setTableChart(TableLayout table, ArrayList<ItemList_Dashboard> data, final int left_size, final int filter, Integer warna) {
        table.removeAllViews();
        int right_size = width - (getpixels(120) + left_size);
        for (int a = 0; a < data.size(); a++) {
            final View VI = inflater.inflate(R.layout.itemtable_dashboard_chart, null);
            ((TextView) VI.findViewById(R.id.text_chart_title)).setText(PaymentName(data.get(a).getKeterangan()));
            (VI.findViewById(R.id.rl_data_title_chart)).getLayoutParams().width = left_size;

            // Filter 0 shows the value inside the bar with an Rp. prefix; the bar gets 60 dp plus
            // a share of right_size, and rl_data_show3 takes the remaining width.
            if (filter == 0) {
                ((TextView) VI.findViewById(R.id.text_chart_value1)).setText("Rp. " + separator(data.get(a).getValue1(), 2));
                int bar_size = (int) (getpixels(60) + right_size * (90 + (data.get(a).getProsentase() * 4)) / 500.0);
                (VI.findViewById(R.id.rl_data_show)).getLayoutParams().width = bar_size;
                (VI.findViewById(R.id.rl_data_show3)).getLayoutParams().width = getpixels(60) + right_size - bar_size;
            } else {
                ((TextView) VI.findViewById(R.id.text_chart_value1)).setText("");
                // Other filters print the value beside the bar: filter 2 appends X, filter 3 shows
                // the bare number, and any other filter adds an Rp. prefix.
                VI.findViewById(R.id.text_chart_value3).setVisibility(View.VISIBLE);
                if (filter == 2) {
                    ((TextView) VI.findViewById(R.id.text_chart_value3)).setText(separator(data.get(a).getValue1(), 2) + "X");
                } else if (filter == 3) {
                    ((TextView) VI.findViewById(R.id.text_chart_value3)).setText("" + separator(data.get(a).getValue1(), 2));
                } else {
                    ((TextView) VI.findViewById(R.id.text_chart_value3)).setText("Rp. " + separator(data.get(a).getValue1(), 2));
                }
                // The bar spans (90 + 4p) / 500 of the room left after the getRightSize(0)
                // padding, so p = 0 gives 18 percent and p = 100 gives 98 percent. Width 1080 px
                // at density 3: left_size 360, right_size 1080 - (360 + 360) = 360, padding 70 dp
                // = 210 px, and p = 50 gives 150 * 290 / 500 = 87 px.
                int bar_size = (int) ((right_size - getpixels(getRightSize(0))) * (90 + (data.get(a).getProsentase() * 4)) / 500.0);
                // Zero and negative values draw no bar; this also covers the NaN percentages
                // setDataLenght produces for a list whose values are all zero.
                if (data.get(a).getValue1() <= 0) {
                    bar_size = 0;
                }
                // -10 keeps the bar background defined in the row layout; any other value is used
                // as a background resource.
                if (warna != -10) {
                    (VI.findViewById(R.id.rl_data_show)).setBackgroundResource(warna);
                }
                (VI.findViewById(R.id.rl_data_show)).getLayoutParams().width = bar_size;
                (VI.findViewById(R.id.rl_data_show3)).getLayoutParams().width = getpixels(getRightSize(1)) + right_size - bar_size;
            }
            table.addView(VI);
        }
        if (data.size() <= 0) {
            final View VI = inflater.inflate(R.layout.itemtable_dashboard_norecord, null);
            table.addView(VI);
        }
    }

    /**
     * Draws stock rows with two overlaid bars: rl_data_show for value1 (stock on hand) and
     * rl_data_show_back for value2 (its limit), both scaled to one range taken over all values of
     * the list.
     */
    public void setTableChartLimit(TableLayout table, ArrayList<ItemList_Dashboard> data, final int left_size) {
        table.removeAllViews();
        int right_size = width - (getpixels(60) + left_size);
        Double max_min[] = getMinMax(data, 3);
        // When every value is non-negative the range starts at 0; when one is negative the lower
        // bound goes 5 below it, so even the smallest value gets a positive share.
        if (max_min[0] >= 0) {
            max_min[0] = 0.0;
        } else {
            max_min[0] = max_min[0] - 5;
        }
        for (int a = 0; a < data.size(); a++) {
            final View VI = inflater.inflate(R.layout.itemtable_dashboard_chart_limit, null);
            ((TextView) VI.findViewById(R.id.text_chart_title)).setText(PaymentName(data.get(a).getKeterangan()));
            (VI.findViewById(R.id.rl_data_title_chart)).getLayoutParams().width = left_size;

            ((TextView) VI.findViewById(R.id.text_chart_value3)).setText("" + separator(data.get(a).getValue1(), 2));
            ((TextView) VI.findViewById(R.id.text_chart_value4)).setText("" + separator(data.get(a).getValue2(), 2));

            // Width is (90 + 4p) / 500 of right_size, less 5 dp, where p is the value's position
            // in the range. Stock 2 with limit 10 gives range 0..10 and p of 20 and 100, so the
            // stock bar is 170/500 of right_size less 5 dp and the limit bar 490/500; both lose
            // another 30 px below. The query keeps only items below their limit, so the range
            // never collapses to one value.
            int bar_size = (int) (((90 + (getProsentase(data.get(a).getValue1(), max_min) * 4)) * right_size) / 500.0) - getpixels(5);
            (VI.findViewById(R.id.rl_data_show)).getLayoutParams().width = bar_size - 30;

            int back_size = (int) ((right_size * (90 + (getProsentase(data.get(a).getValue2(), max_min) * 4))) / 500.0);
            (VI.findViewById(R.id.rl_data_show_back)).getLayoutParams().width = back_size - 30;


            Log.e("Data Chart", right_size + " <> " + bar_size + " <> " + back_size + " <> " + max_min[0] + " <> " + max_min[1]);
            table.addView(VI);
        }
        // Empty list: one no-record row instead of bars.
        if (data.size() <= 0) {
            final View VI = inflater.inflate(R.layout.itemtable_dashboard_norecord, null);
            table.addView(VI);
        }

    }

    /**
     * Stores the shorter screen side as width, so row widths are computed the same way in both
     * orientations; a 2400 by 1080 display gives width 1080 and height 2400.
     */
    public void getWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        height = outMetrics.heightPixels;
        width = outMetrics.widthPixels;
        if (width > height) {
            width = height;
            height = outMetrics.widthPixels;
        }
    }

    /**
     * Rounds dp times density to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
     * truncated to 28 px.
     */
    public int getpixels(int dp) {
        Resources r = context.getResources();
        int px = (int) (dp * r.getDisplayMetrics().density + 0.5f);
        return px;
    }


    /**
     * Sets each item's prosentase to its value1 as a percentage of the largest value1 in the list,
     * so 50, 200 and 100 become 25, 100 and 50. The maximum comes from the values themselves, so a
     * list whose values are all 0 gets NaN.
     */
    public void setDataLenght(ArrayList<ItemList_Dashboard> data_masuk) {
        Double temp[] = new Double[data_masuk.size()];
        for (int a = 0; a < data_masuk.size(); a++) {
            temp[a] = data_masuk.get(a).getValue1();
        }
        Double hasil[] = getHasilPersen(temp);
        for (int a = 0; a < data_masuk.size(); a++) {
            data_masuk.get(a).setProsentase(hasil[a]);
        }
    }

    /**
     * Same scaling, but the maximum comes from getMinMax and a maximum of 0 is replaced by 1.0, so
     * a list of zeros gets 0 percentages.
     */
    public void setDataLenghtLama(ArrayList<ItemList_Dashboard> data_masuk) {
        Double temp[] = new Double[data_masuk.size()];
        for (int a = 0; a < data_masuk.size(); a++) {
            temp[a] = data_masuk.get(a).getValue1();
        }
        Double max = getMinMax(temp, 1);
        if (max == 0) {
            max = 1.0;
        }
        for (int a = 0; a < data_masuk.size(); a++) {
            data_masuk.get(a).setProsentase(((data_masuk.get(a).getValue1() * 100) / max));
        }
    }


    /**
     * flag 0 returns the smallest value and any other flag the largest; an empty array gives 0.0.
     */
    public Double getMinMax(Double data[], int flag) {
        Double hasil = 0.0;
        if (data.length > 0) {
            hasil = data[0];
        }

        for (int a = 0; a < data.length; a++) {
            if (flag == 0) {
                if (hasil > data[a]) {
                    hasil = data[a];
                }
            } else {
                if (hasil < data[a]) {
                    hasil = data[a];
                }
            }
        }
        return hasil;
    }

    /**
     * Every branch returns a third of width whatever the density or id, so a width of 1080 gives a
     * 360 px title column.
     */
    public int getLeftSize(int id) {

        int result;

        if (
                (scaleFactor <= 0.8) ||
                        (scaleFactor > 0.8 && scaleFactor <= 1.2) ||
                        (scaleFactor > 1.2 && scaleFactor <= 1.8) ||
                        (scaleFactor > 1.8 && scaleFactor <= 2.2) ||
                        (scaleFactor > 1.8 && scaleFactor <= 2.2)
                ) {
            result = width / 3;
        } else if (scaleFactor > 1.8) {
            if (scaleFactor < 2.2) {
                result = width / 3;
            } else if (scaleFactor == 2.2) {
                result = width / 3;
            } else {
                result = width / 3;
            }
        } else {
            result = width / 3;
        }

        return result;
    }

    /**
     * dp sizes by density bucket: id 0 is the padding taken from the bar space in setTableChart,
     * any other id the width added to the filler after the bar. Above 4.2, id 0 keeps the initial
     * 80 and other ids get 120; density 2.625 falls in the 2.2 to 3.2 bucket and gives 70 and 120.
     */
    public int getRightSize(int id) {
        int hasil = 80;
        if (scaleFactor <= 0.8) {//LDPI
            if (id == 0) {
                hasil = 20;
            } else {
                hasil = 80;
            }
        } else if (scaleFactor > 0.8 && scaleFactor <= 1.2) {//MDPI
            if (id == 0) {
                hasil = 20;
            } else {
                hasil = 80;
            }
        } else if (scaleFactor > 1.2 && scaleFactor <= 1.8) {//HDPI
            if (id == 0) {
                hasil = 20;
            } else {
                hasil = 80;
            }
        } else if (scaleFactor > 1.8 && scaleFactor <= 2.2) {//XHDPI
            if (id == 0) {
                hasil = 60;
            } else {
                hasil = 120;
            }
        } else if (scaleFactor > 2.2 && scaleFactor <= 3.2) {//XXHDPI
            if (id == 0) {
                hasil = 70;
            } else {
                hasil = 120;
            }
        } else if (scaleFactor > 3.2 && scaleFactor <= 4.2) {
            if (id == 0) {
                hasil = 60;
            } else {
                hasil = 100;
            }
        } else {
            if (id != 0) {
                hasil = 120;
            }
        }
        return hasil;
    }


    /**
     * Paints every section from the current fields and lists; it runs on the UI thread after a
     * successful full load and again when the week start changes.
     */
    public void showDiagram() {
        text_omset_today.setText("Rp. " + separator(omset_hariini, 2));
        text_grand_total_sales.setText("Rp. " + separator(grand_total_sales, 2));
        text_net_sales.setText("Rp. " + separator(net_sales, 2));

        //Jika omset hari ini sudah sama dengan Grand total dan Grand Total Sudah sama dengan Total (net sales) atau Net Sales e 0 kabeh
        if (omset_hariini.compareTo(grand_total_sales) == 0 && omset_hariini.compareTo(net_sales) == 0) {
            layout_gross_sales.setVisibility(View.GONE);
            layout_net_sales.setVisibility(View.GONE);
        } else if (omset_hariini.compareTo(net_sales) == 0) {
            layout_gross_sales.setVisibility(View.GONE);
            layout_net_sales.setVisibility(View.VISIBLE);
        } else {
            layout_gross_sales.setVisibility(View.VISIBLE);
            layout_net_sales.setVisibility(View.VISIBLE);
        }

        text_retur.setText("Rp. " + separator(returSales, 2));

        // The returns row and the grand-total-minus-returns row appear only when returSales is not
        // exactly zero.
        if (returSales.compareTo(0.0) == 0) {
            layout_retur.setVisibility(View.GONE);
            layout_grand_total_sales_minus_retur.setVisibility(View.GONE);
        } else {
            layout_retur.setVisibility(View.VISIBLE);
            layout_grand_total_sales_minus_retur.setVisibility(View.VISIBLE);
        }

        text_grandtotal_retur.setText("Rp. " + separator(grandTotalSalesMinusReturSales, 2));
        try {
            text_count_transaction.setText("" + separator(count_transaction, 2));
            text_avg_transaction.setText("Rp. " + separator(avg_transaction, 2));
        } catch (Exception error) {

        }

        // Table sections: payment types, today against weekend and weekday averages, month to date
        // against goal and monthly average, average per sale, and per-staff sales, all drawn as
        // bars with value labels.
        setTableChart(pembayaran, data_Q002, getLeftSize(0), 1, R.color.dashboard_blue);
        setTableChart(rata2_omset_hariini, data_Q003, getLeftSize(1), 1, R.color.dashboard_yellow);
        setTableChart(rata2_omset_sampai_hariini, data_Q004, getLeftSize(1), 1, R.color.dashboard_blue);
        setTableChart(rata2_pembelian_pelanggan, data_Q005, getLeftSize(0), 1, R.color.dashboard_yellow);
        setTableChart(table_penjualan_per_staff, data_Q013, getLeftSize(1), 1, R.color.dashboard_blue);
        setStatusONOFF(table_status_staff, data_Q014);

        setTableChartLimit(stock_dibawah_limit, data_Q007, getLeftSize(0));

        try {
            // Runs only while list_cabang has at most one entry, before branch names have arrived.
            // The list is refilled with names from data_Cabang in order, and the index of the
            // current branch code is remembered; the selection moves only when that index is not
            // 0, where the spinner already stands.
            if (list_cabang.size() <= 1) {
                list_cabang.removeAll(list_cabang);
                int posisi = 0;
                for (int a = 0; a < data_Cabang.size(); a++) {
                    if (kodecabang.equals(data_Cabang.get(a).getKode())) {
                        posisi = a;
                    }
                    list_cabang.add(data_Cabang.get(a).getKeterangan());
                }
                dataAdapter.notifyDataSetChanged();
                if (posisi > 0) {
                    spin_cabang.setSelection(posisi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each chart is filled inside its own try, so a failure in one still lets the others draw.
        try {
            setChartDayOfWeekData(data_Q010);
            chartDayOfWeek.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setChartHourlyGrossData(data_Q011);
            chartHourly.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setMostSellingItemData(data_Q008);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setMostSellingCategory(data_Q009);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setMostActiveCust(data_Q006);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setChartPersediaan(data_Q015);
            chartPersediaan.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fill of the given colour resource with corners rounded by 5 dp.
     */
    public GradientDrawable getGradian(Integer color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(color));
        gd.setCornerRadius(getpixels(5));

        return gd;
    }

    String[] bulan_ind = {"Januari", "Februari", "Maret", "April",
            "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November",
            "Desember"};
    String[] bulan_eng = {"January", "February", "March", "April",
            "may", "June", "July", "August", "September", "October", "November", "December"};

    String[] day_ind = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    String[] day_eng = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    String[] day_eng_v2 = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    String[] status_ind = {"TUNAI", "KARTU KREDIT", "TRANSFER", "UANG MUKA", "POTONGAN"};
    String[] status_eng = {"CASH", "CREDIT CARD", "DEBIT CARD", "MERCHANT PAY ALLOCATION", "DISCOUNT AFTER TAX"};

    /**
     * month is 1-based; language 1 picks English names and any other value Indonesian ones, so
     * MonthName(3, 1) gives March.
     */
    public String MonthName(int month, int language) {
        if (language == 1) {
            return bulan_eng[month - 1];
        }
        return bulan_ind[month - 1];
    }

    /**
     * day 1 is the first entry of either table and 7 the last; language 1 picks English, any other
     * value Indonesian.
     */
    public String DayName(int day, int language) {
        if (language == 1) {
            return day_eng[day - 1];
        }
        return day_ind[day - 1];
    }

    /**
     * Translates a payment status found in status_ind to the entry at the same index in
     * status_eng, so TUNAI becomes CASH; statuses not in the list, such as USED BALANCE from the
     * query, pass through unchanged.
     */
    public String PaymentName(String status) {
        String hasil = "";
        int index = Arrays.asList(status_ind).indexOf(status);
        if (index >= 0) {
            hasil = status_eng[index];
        } else {
            hasil = status;
        }
        return hasil;
    }

    /**
     * Puts Custom back into slot 8 and both range ends to the current day. The year is formatted
     * with yy and holds two digits; getDateTglDeviceTahun2Digit expands it when the SQL is built.
     */
    void setDefaultTimeCustom() {
        list_date.set(8, "Custom");
        Date date = new Date();
        startDay = Integer.parseInt((String) DateFormat.format("dd", date));
        startMonth = Integer.parseInt((String) DateFormat.format("MM", date));
        startYear = Integer.parseInt((String) DateFormat.format("yy", date));
        endDay = Integer.parseInt((String) DateFormat.format("dd", date));
        endMonth = Integer.parseInt((String) DateFormat.format("MM", date));
        endYear = Integer.parseInt((String) DateFormat.format("yy", date));
    }

    /**
     * Checks isShowing first, so it can be called when no load is running, as onDestroy does.
     */
    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Not cancelable, so the dialog stays until the task's onPostExecute dismisses it.
     */
    private void showProgressDialog() {
        dialog.setMessage("Please Wait");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Removes commas and parses, so 150,000,000 gives 150000000.0; text that still fails to parse
     * leaves the current goal unchanged.
     */
    public Double getDataDouble(String data) {
        Double hasil = setting_omset;
        try {
            data = data.replace(",", "");
            hasil = Double.parseDouble(data);
        } catch (Exception error) {
            hasil = setting_omset;
        }

        return hasil;
    }

    /**
     * Logs the text in pieces of at most 1000 characters. When end passes the length, substring
     * throws and the catch logs up to the end instead: 2500 characters give pieces 0-1000,
     * 1000-2000 and 2000-2500. An empty string logs one empty piece.
     */
    public void show_log_query(String info) {
        int maks = info.length(), limit = 1000, start = 0, end = limit;
        String hasil = "";
        while (true) {
            try {
                hasil = info.substring(start, end);
            } catch (Exception ce) {
                hasil = info.substring(start, maks);
            }
            Log.e("Part Query", "" + hasil);
            if (end >= maks) {
                break;
            }
            start += limit;
            end += limit;
        }
    }

    public Double[] getHasilPersen(Double[] data) {
        Double hasil[] = getProsentase(data);
        return hasil;
    }

    /**
     * Overwrites the given array in place with each value times 100 over the maximum, then returns
     * the same array.
     */
    public Double[] getProsentase(Double[] data) {
        Double max = getMax(data);
        for (int a = 0; a < data.length; a++) {
            data[a] = (data[a] * 100) / max;
        }
        return data;
    }

    /**
     * Starts from the first value, so the result is the real maximum even when it is 0 or
     * negative; only an empty array gives 1.0.
     */
    public Double getMax(Double[] data) {
        Double hasil = 1.0;
        if (data.length > 0) {
            hasil = data[0];
        }
        for (int a = 0; a < data.length; a++) {
            if (hasil < data[a]) {
                hasil = data[a];
            }
        }

        return hasil;
    }

    /**
     * Divides by 10 while the value is above 10 and adds 10 per division: 2500 becomes 2.5 after
     * three steps, and the result is 30 + 2.5 = 32.5. Values up to 10 come back unchanged.
     */
    public Double getConvert(Double value) {
        Double satuan = 0.0;
        while (true) {
            if (value > 10) {
                value = value / 10;
                satuan = satuan + 10;
            } else {
                break;
            }
        }
        return (satuan + value);
    }

    /**
     * Collects value1, value2 or value3 for flags 0, 1 or 2, or both value1 and value2 for flags
     * 3. Rows (2, 10) and (5, 8) with flags 3 give 2, 10, 5, 8 and the range {2, 10}.
     */
    public Double[] getMinMax(ArrayList<ItemList_Dashboard> data, int flags) {
        int lengthHasil = 1;
        if (flags > 2) {
            lengthHasil = flags - 1;
        }
        Double element[] = new Double[(data.size() * lengthHasil)];
        for (int a = 0; a < data.size(); a++) {
            if (flags == 0) {
                element[a] = data.get(a).getValue1();
            } else if (flags == 1) {
                element[a] = data.get(a).getValue2();
            } else if (flags == 2) {
                element[a] = data.get(a).getValue3();
            } else if (flags == 3) {
                element[(a * 2)] = data.get(a).getValue1();
                element[(a * 2) + 1] = data.get(a).getValue2();
            }
        }
        return (getMinMax(element));
    }

    /**
     * Returns {min, max}; an empty array gives {1.0, 1.0}.
     */
    public Double[] getMinMax(Double[] values) {
        Double min, max, e[] = {0.0, 0.0};
        if (values.length > 0) {
            min = values[0];
            max = values[0];
        } else {
            min = 1.0;
            max = 1.0;
        }
        e[0] = min;
        e[1] = max;
        for (int a = 0; a < values.length; a++) {
            if (e[0] > values[a]) {
                e[0] = values[a];
            }
            if (e[1] < values[a]) {
                e[1] = values[a];
            }
        }
        return e;
    }

    /**
     * Position of a inside the {min, max} pair as a percentage: 5 in 0..10 gives 50.
     */
    public Double getProsentase(Double a, Double data[]) {
        // Logika Proporsi
        return ((((a - data[0]) * 100) / (data[1] - data[0])));
    }

    // doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Only one receiver is live, because the old one is unregistered before a new one is made. A
     * broadcast with a non-empty pesan extra shows the stock-limit dialog at once when idle, or
     * sets adaNotifikasi during a load so BG_getDashBoard shows it afterwards. A new
     * BG_getDashBoard clears that flag in its constructor, so only notices that arrive during the
     * current load are replayed.
     */
    private void setBroadcastReceiverNotifikasi() {
        unregisterReceiverNotifikasi();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String isiScroll = intent.getStringExtra("pesan");
                if (!isiScroll.equals("")) {
                    if (isGetting_data == 0) {
                        showDialogDapatNotifikasiStokLimit();
                    } else {
                        adaNotifikasi = true;
                    }

                }
            }
        };
        registerReceiverNotifikasi();
    }

    IntentFilter intentFilterDashboard = new IntentFilter(isiIntentFilter);

    /**
     * Errors while registering are ignored.
     */
    private void registerReceiverNotifikasi() {
        try {
            registerReceiver(broadcastReceiver, intentFilterDashboard);
        } catch (Exception e) {

        }
    }

    /**
     * Also runs before any receiver exists; the error from unregistering an unknown receiver is
     * ignored.
     */
    private void unregisterReceiverNotifikasi() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * showDialogNotifikasi keeps a second notice from opening another dialog while one is up. Yes
     * sets isGetting_data to 1 before moving the spinners, so their listeners ignore these
     * selections. It then switches to the login branch (index 0 when that branch is not in
     * data_Cabang) and Today, requests the scroll and starts a full load. Either answer clears the
     * guard.
     */
    private void showDialogDapatNotifikasiStokLimit() {
        if (!showDialogNotifikasi) {
            showDialogNotifikasi = true;
            FungsiDialog.dialogYESNOCustomPesanCancelableFalse(context.getResources().getString(R.string.judul_notifikasi_stok_limit_dialog), context, new InterfaceUmum.interfaceDialogYESNO() {
                @Override
                public void getAnswer(boolean isiAnswer) {
                    if (isiAnswer) {
                        isGetting_data = 1;
                        int lineKode = 0;
                        for (int a = 0; a < data_Cabang.size(); a++) {
                            if (data_Cabang.get(a).getKode().equals(Login_Activity.kodeKat)) {
                                lineKode = a;
                                break;
                            }
                        }
                        spin_cabang.setSelection(lineKode);
                        spin_date.setSelection(0);
                        day_ago = 0;
                        pilih_range = "Today";
                        setIndexQuery(0);
                        kodecabang = Login_Activity.kodeKat;
                        showDialogNotifikasi = false;
                        scrollToStockLimit = true;
                        new BG_getDashBoard(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        showDialogNotifikasi = false;
                    }
                }
            });
        }
    }

    /**
     * Light task for the Q003 and Q004 tables. With getdata_with_query 1 it queries the weekend
     * and weekday averages again for weekend_type; with 0 it saves data_setting_omset as the
     * monthly goal and rescales the existing Q004 bars without querying.
     */
    private class BG_getDashBoard_weekEnd extends AsyncTask<Void, Void, Void> {
        String kodecabang;
        boolean sukses = false;

        /**
         * Runs on the caller's thread before the task starts. It blocks the spinner listeners and,
         * in query mode only, empties the two lists for the background to refill; in save mode the
         * lists keep their rows so the goal bar can be edited.
         */
        public BG_getDashBoard_weekEnd(String kodecabang) {
            isGetting_data = 1;
            this.kodecabang = kodecabang;
            if (getdata_with_query == 1) {
                data_Q003.clear();
                data_Q004.clear();
            }
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        /**
         * On failure the user can retry with a new task for the same branch, or decline, which
         * only clears isGetting_data. On success only the two comparison tables are redrawn before
         * the listeners are unblocked.
         */
        @Override
        protected void onPostExecute(Void result) {
            dismissProgressDialog();
            if (sukses == false) {

                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // executeOnExecutor exists only from HONEYCOMB on, so
                                        // older versions fall back to execute.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new BG_getDashBoard_weekEnd(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            new BG_getDashBoard_weekEnd(kodecabang).execute();
                                        }
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        isGetting_data = 0;
                        dialog.cancel();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();

            } else {
                setTableChart(rata2_omset_hariini, data_Q003, getLeftSize(1), 1, R.color.dashboard_yellow);
                setTableChart(rata2_omset_sampai_hariini, data_Q004, getLeftSize(1), 1, R.color.dashboard_blue);
                isGetting_data = 0;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Pool threads are reused, and preparing a Looper twice on one thread throws, so one
            // is prepared only when the thread has none.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            String sql = "";


            // Query mode computes today's total, the average sale total on weekend_type days and
            // on the other days over the last 90 days, the month-to-date total, and the
            // year-to-date total divided by the current month number. Q004 also returns the
            // branch's stored targetomzetbulan as its third value.
            if (getdata_with_query == 1) {
                sql = " DECLARE @Cabang VARCHAR(10),@pilih VARCHAR(40)   " +
                        "SET @Cabang= '" + escapeSql(kodecabang) + "'  " +
                        " DECLARE @OmzetHari NUMERIC(18,4)  " +
                        "select @OmzetHari=sum(m.Total) from MasterJual m " +
                        " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N') " +
                        " and m.Tgl=cast(floor(cast(getdate() as float)) as datetime)   " +
                        "  DECLARE @OmzetWeekEnd NUMERIC(18,4)  " +
                        "select @OmzetWeekEnd=sum(m.Total)/count(*) from MasterJual m " +
                        " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N') " +
                        " and DATENAME(dw, m.Tgl) IN (" + weekend_type + ")  " +
                        "  and m.Tgl between DATEADD(d,DATEDIFF(d,0,getdate()),-90) AND GETDATE()  " +
                        "   DECLARE @OmzetWeekDay NUMERIC(18,4)  " +
                        "select @OmzetWeekDay=sum(m.Total)/count(*) from MasterJual m " +
                        " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N') " +
                        " and DATENAME(dw, m.Tgl) NOT IN (" + weekend_type + ")  " +
                        " and m.Tgl between DATEADD(d,DATEDIFF(d,0,getdate()),-90) AND GETDATE()  " +
                        "   DECLARE @OmzetSampaiHari NUMERIC(18,4)  " +
                        "select @OmzetSampaiHari=sum(m.Total) from MasterJual m " +
                        " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  " +
                        " and m.Tgl between DATEADD(mm,DATEDIFF(mm,0,cast(floor(cast(getdate() as float)) as datetime)),0) and cast(floor(cast(getdate() as float)) as datetime)  " +
                        "   DECLARE @OmzetRataBulan NUMERIC(18,4) " +
                        "  select @OmzetRataBulan=sum(m.Total)/MONTH(getdate()) from MasterJual m " +
                        " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  " +
                        "and YEAR(m.Tgl)=YEAR(getdate()) and MONTH(m.Tgl)<=MONTH(getdate())  " +
                        "   select 'Q003' kode, '' kodeket,'Omzet Hari Ini VS Rata-rata Weekend (Sabtu-Minggu) & WeekDay (Senin-Jumat)' keterangan, isnull(@OmzetHari,0) nilai1, isnull(@OmzetWeekEnd,0) nilai2, isnull(@OmzetWeekDay,0) nilai3   " +
                        "   UNION   " +
                        "   select 'Q004', '','Omzet Sampai Dengan Hari Ini VS Rata-rata per Bulan',isnull(@OmzetSampaiHari,0) OmzetSampaiHariIni, isnull(@OmzetRataBulan,0) OmzetRataRataBulan, targetomzetbulan FROM Kategori where Cabang = @cabang      ";

                // Sorting by code puts the Q003 row before the Q004 rows.
                sql += " ORDER BY kode, nilai1 desc,nilai2 asc ";

                show_log_query(sql);
                // A null result leaves sukses false, which opens the retry dialog.
                ResultSet hasil = new SQLEksekPembayaran(context).EksekQuery(sql, 0);
                if (hasil != null) {
                    try {
                        while (hasil.next()) {
                            switch (hasil.getString(1)) {
                                // One Q003 row becomes three bars: today (labelled with the today
                                // text), the weekend average and the weekday average.
                                case "Q003":
                                    data_Q003.add(new ItemList_Dashboard(hasil.getString(1), "" + (today.toUpperCase()), hasil.getDouble(4)));
                                    data_Q003.add(new ItemList_Dashboard(hasil.getString(1), "AVG WEEKEND", hasil.getDouble(5)));
                                    data_Q003.add(new ItemList_Dashboard(hasil.getString(1), "AVG WEEKDAY", hasil.getDouble(6)));
                                    Log.e("Q003", hasil.getDouble(4) + " <> " + hasil.getDouble(5) + " <> " + hasil.getDouble(6));
                                    break;
                                // Q004 gives the month-to-date and monthly average bars; its third
                                // column becomes the goal.
                                case "Q004":
                                    data_Q004.add(new ItemList_Dashboard(hasil.getString(1), "1-" + today.toUpperCase(), hasil.getDouble(4)));
                                    data_Q004.add(new ItemList_Dashboard(hasil.getString(1), "AVG PER MONTH", hasil.getDouble(5)));
                                    setting_omset = hasil.getDouble(6);
                                    Log.e("Q004", hasil.getDouble(4) + " <> " + hasil.getDouble(5) + " <> " + hasil.getDouble(6));
                                    break;
                            }
                        }
                        // The goal is inserted at index 0, so Q004 holds goal, month to date and
                        // average in that order; save mode writes the new goal into index 0.
                        if (data_Q004.size() > 0) {
                            ItemList_Dashboard dd = new ItemList_Dashboard("Omset", "SALES GOALS", setting_omset);
                            data_Q004.add(0, dd);
                        }
                        // Percentages are relative to the largest value in each list: goal 200,
                        // month to date 50 and average 100 give 100, 25 and 50.
                        setDataLenght(data_Q003);

                        setDataLenght(data_Q004);
                        sukses = true;
                    } catch (SQLException e) {
                        sukses = false;
                    }
                }
            } else {
                try {

                    // Parses the typed goal with US grouping, so 150,000,000 gives 150000000; on
                    // any failure getDataDouble strips commas, and if that also fails the old goal
                    // stays.
                    setting_omset = NumberFormat.getNumberInstance(java.util.Locale.US).parse(data_setting_omset).doubleValue();
                } catch (ParseException ex) {
                    setting_omset = getDataDouble(data_setting_omset);
                } catch (Exception e) {
                    setting_omset = getDataDouble(data_setting_omset);
                }
                // Only the goal bar's value changes; percentages are recomputed so the other bars
                // rescale against the new maximum.
                if (data_Q004.size() > 0) {
                    data_Q004.get(0).setValue1(setting_omset);
                }
                setDataLenght(data_Q003);
                setDataLenght(data_Q004);
                // Double.toString writes large goals in E notation, such as 1.5E8 for 150000000.0,
                // which SQL Server reads as a float literal. sukses is then set to true and
                // getdata_with_query set back to 1, so the next weekend change queries again.
                sql = " UPDATE Kategori SET targetomzetbulan = " + setting_omset.toString() + " WHERE Cabang = '" + escapeSql(kodecabang) + "' ";
                Log.e("Query update", sql);
                new SQLEksekPembayaran(context).EksekQuery(sql, 1);
                sukses = true;
                getdata_with_query = 1;
            }
            return null;
        }
    }

    /**
     * Full dashboard load: builds one T-SQL batch for kodecabang and the current range, sorts the
     * result rows into the section lists, scales them and, on success, hands them to showDiagram
     * on the UI thread.
     */
    private class BG_getDashBoard extends AsyncTask<Void, Void, Void> {
        String kodecabang;
        boolean sukses = false;

        /**
         * Runs on the caller's thread: blocks the spinner listeners, empties every section list
         * except data_Cabang so no rows from the previous load remain, and drops any pending
         * notice flag.
         */
        public BG_getDashBoard(String kodecabang) {
            isGetting_data = 1;
            this.kodecabang = kodecabang;
            data_Q002.clear();
            data_Q003.clear();
            data_Q004.clear();
            data_Q005.clear();
            data_Q006.clear();
            data_Q007.clear();
            data_Q008.clear();
            data_Q009.clear();
            data_Q010.clear();
            data_Q011.clear();

            data_Q013.clear();
            data_Q014.clear();
            data_Q015.clear();

            adaNotifikasi = false;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        /**
         * Turns year-month-day text into yyyy-MM-dd. A two-digit year is placed by
         * SimpleDateFormat's century window, a year of three or more digits is kept as written,
         * and text that fails to parse is returned unchanged.
         */
        String getDateTglDeviceTahun2Digit(String tgl) {
            try {
                SimpleDateFormat inFormatNew = new SimpleDateFormat("yy-MM-dd");
                SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = inFormatNew.parse(tgl);
                tgl = outFormat.format(date);
            } catch (Exception e) {
            }
            FungsiUmum.showLog("getDateTglDeviceTahun2Digit hasil", tgl);
            return tgl;
        }

        /**
         * On success: showDiagram first, then isGetting_data back to 0, then the optional scroll
         * and the replay of a notice that arrived during the load. On failure: retry with a new
         * task for the same branch, or decline and clear isGetting_data.
         */
        @Override
        protected void onPostExecute(Void result) {
            dismissProgressDialog();
            if (sukses == false) {

                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        new BG_getDashBoard(kodecabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        isGetting_data = 0;
                        dialog.cancel();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();

            } else {
                showDiagram();
                isGetting_data = 0;
                if (scrollToStockLimit) {
                    scrollToStockLimit = false;
                    // Scrolls to the stock section's Y offset inside the scroll view; the request
                    // is cleared first so later loads do not scroll again.
                    scrollView1.smoothScrollTo(0, (int) layout_stock_limit.getY());
                }

                if (adaNotifikasi) {
                    showDialogDapatNotifikasiStokLimit();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same Looper guard as in the weekend task.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // @pilih sets @TGL1 and @TGL2: Today runs from midnight to now, Yesterday from the
            // previous midnight to one second before today's, and the month and year cases follow
            // the same pattern; the week cases are computed with DATEADD over weeks. Custom takes
            // the start day at 00:00 and the end day at 23:59:59 in style 120.
            String sql = "";


            // #KDNOT holds the note codes in range that start with the branch code, lack <BATAL>
            // in Keterangan and have V or N as tenth character; the rankings and inventory cost
            // reuse it. The batch then builds totals for Q001, payment sums per status (TUNAI less
            // KEMBALIAN, POTONGAN excluded), items below stock limit, seven day-of-week and 24
            // hourly sums, top five items, categories and customers, per-staff sales, inventory
            // cost against net sales, and returns.
            sql = " DECLARE @Cabang VARCHAR(10),@pilih VARCHAR(40),@Branch VARCHAR(10)  \n" +
                    " SET @Branch='" + escapeSql(Login_Activity.branch) + "' \n" +
                    " SET @Cabang= '" + escapeSql(kodecabang) + "'  \n" +
                    " SET @pilih='" + pilih_range + "' \n" +
                    " declare @TGL1 as DateTime, @TGL2 as DateTime \n" +
                    " DECLARE @Now DATETIME SET @Now=DATEADD(day, DATEDIFF(Day, 0, getdate()), 0)  \n" +
                    " if (@pilih='Today') BEGIN SET @TGL1 = dateadd(DAY, datediff(DAY, 0, getdate()), 0) SET @TGL2 =  getdate()  END \n" +
                    " else if (@pilih='Yesterday') BEGIN SET @TGL1 =  dateadd(DAY, -1 , dateadd(DAY, datediff(DAY, 0, getdate()), 0)) SET @TGL2 = dateadd(SECOND, -1,dateadd(DAY, datediff(DAY, 0, getdate()), 0)) END \n" +
                    " else if (@pilih='This Week') BEGIN  SET @TGL1 = DATEADD(wk,DATEDIFF(wk,0,@Now),-1) SET @TGL2 = DATEADD(wk,DATEDIFF(wk,0,@Now),5)   END \n" +
                    " else if (@pilih='Last Week') BEGIN  SET @TGL1 = DATEADD(wk,DATEDIFF(wk,7,@Now),-1) SET @TGL2 = DATEADD(wk,DATEDIFF(wk,7,@Now),5) END \n" +
                    " else if (@pilih='This Month') BEGIN SET @TGL1 = dateadd(MONTH, datediff(MONTH, 0, getdate()), 0) SET @TGL2 =  getdate()  END \n" +
                    " else if (@pilih='Last Month') BEGIN SET @TGL1 = dateadd(MONTH, -1 , dateadd(MONTH, datediff(MONTH, 0, getdate()), 0)) SET @TGL2 = dateadd(SECOND, -1,dateadd(MONTH, datediff(MONTH, 0, getdate()), 0)) END \n" +
                    " else if (@pilih='This Year') BEGIN SET @TGL1 = dateadd(YEAR, datediff(YEAR, 0, getdate()), 0) SET @TGL2 =  getdate()  END \n" +
                    " else if (@pilih='Last Year') BEGIN SET @TGL1 = dateadd(YEAR, -1 , dateadd(YEAR, datediff(YEAR, 0, getdate()), 0)) SET @TGL2 = dateadd(SECOND, -1,dateadd(YEAR, datediff(YEAR, 0, getdate()), 0)) END \n" +
                    " else if (@pilih='Custom') BEGIN SET @TGL1 = convert(datetime, '" + getDateTglDeviceTahun2Digit(startYear + "-" + getFormatText(startMonth) + "-" + getFormatText(startDay)) + "', 120) SET @TGL2 = convert(datetime, '" + getDateTglDeviceTahun2Digit(endYear + "-" + getFormatText(endMonth) + "-" + getFormatText(endDay)) + " 23:59:59', 120) END  \n" +
                    "  \n" +
                    " IF OBJECT_ID('tempdb.dbo.#KDNOT', 'U') IS NOT NULL DROP TABLE #KDNOT  \n" +
                    " select m.kodenota into #KDNOT from masterjual m \n" +
                    " where m.tgl between @TGL1 and @TGL2 and m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N') \n" +
                    " \n" +
                    " DECLARE @Potongan NUMERIC(18,4)\n" +
                    " SET @Potongan=ISNULL((SELECT SUM(Total) FROM MasterPiutang WHERE KodeNota LIKE @Cabang+'%' AND Keterangan NOT LIKE '%<BATAL>%' AND SUBSTRING(Kodenota,10,1) IN('V','P') AND Tgl BETWEEN @TGL1 AND @TGL2 AND Status='POTONGAN'),0)\n" +
                    " \n" +
                    " DECLARE @NetSales NUMERIC(18,4),@GrandTotalSales NUMERIC(18,4),@TotalBayar NUMERIC(18,4),@TotalTransaksi NUMERIC(18,4),@avgTransaksi NUMERIC(18,4)   \n" +
                    " select @NetSales = (sum(m.Total)-sum(m.Disc)), @GrandTotalSales = (sum(m.Total)-sum(m.Disc))+sum(m.jasapelayanan)+sum(m.ppn), @TotalBayar = sum(m.Total),@TotalTransaksi = count(m.kodenota),@avgTransaksi = sum(m.TotalBayar-ISNULL(mp.Total,0))/count(m.kodenota)  \n" +
                    " from MasterJual m LEFT JOIN MasterPiutang mp ON mp.Keterangan=m.KodeNota AND mp.Status='POTONGAN' AND mp.KodeNota LIKE @Cabang+'%'\n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and (m.Tgl between @TGL1 and @TGL2) \n" +
                    "  \n" +
                    " if (select object_id('tempdb..#pembayaran')) is not null drop table #pembayaran \n" +
                    " DECLARE @GrupKategoriCabang varchar(50) \n" +
                    " SET @GrupKategoriCabang=(select isnull(GrupKategoriCabang,'') GrupKategoriCabang from KategoriCabang where branch=@Branch) \n" +
                    " select case when m.[Status]='KARTU KREDIT' and @GrupKategoriCabang='NETTO' then 'USED BALANCE' else m.[Status] end Status , case when m.[Status]='TUNAI' then sum(m.Total-isnull(d.Jml,0)) else sum(m.Total) end Jumlah into #pembayaran  \n" +
                    " from MasterPiutang m left outer join DetailPiutangLain d ON m.Kodenota=d.Kodenota and d.Keterangan='KEMBALIAN' \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','P')  and (m.Tgl between @TGL1 and @TGL2) AND m.Status<>'POTONGAN' \n" +
                    " group by m.[Status] \n" +
                    "   \n" +
                    " DECLARE @OmzetHari NUMERIC(18,4) \n" +
                    " select @OmzetHari=sum(m.Total) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and m.Tgl=cast(floor(cast(getdate() as float)) as datetime) \n" +
                    "   \n" +
                    " DECLARE @OmzetWeekEnd NUMERIC(18,4) \n" +
                    " select @OmzetWeekEnd=sum(m.Total)/count(*) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and DATENAME(dw, m.Tgl) IN (" + weekend_type + ")   \n" +
                    " and m.Tgl between DATEADD(d,DATEDIFF(d,0,getdate()),-90) AND GETDATE() \n" +
                    "  \n" +
                    " DECLARE @OmzetWeekDay NUMERIC(18,4) \n" +
                    " select @OmzetWeekDay=sum(m.Total)/count(*) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and DATENAME(dw, m.Tgl) NOT IN (" + weekend_type + ")  \n" +
                    " and m.Tgl between DATEADD(d,DATEDIFF(d,0,getdate()),-90) AND GETDATE() \n" +
                    "   \n" +
                    " DECLARE @OmzetSampaiHari NUMERIC(18,4) \n" +
                    " select @OmzetSampaiHari=sum(m.Total) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  \n" +
                    " and m.Tgl between DATEADD(mm,DATEDIFF(mm,0,cast(floor(cast(getdate() as float)) as datetime)),0) and cast(floor(cast(getdate() as float)) as datetime) \n" +
                    "   \n" +
                    " DECLARE @OmzetRataBulan NUMERIC(18,4)  \n" +
                    " select @OmzetRataBulan=sum(m.Total)/MONTH(getdate()) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and YEAR(m.Tgl)=YEAR(getdate()) and MONTH(m.Tgl)<=MONTH(getdate()) \n" +
                    "   \n" +
                    " DECLARE @PelangganHari NUMERIC(18,4) \n" +
                    " select @PelangganHari=sum(m.Total)/count(*) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and m.Tgl=cast(floor(cast(getdate() as float)) as datetime) \n" +
                    "   \n" +
                    " DECLARE @PelangganRata NUMERIC(18,4) \n" +
                    " select @PelangganRata=sum(m.Total)/count(*) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')   \n" +
                    " and m.Tgl between DATEADD(wk,DATEDIFF(wk,7,getdate()),-1) and DATEADD(wk,DATEDIFF(wk,7,getdate()),5) \n" +
                    "  \n" +
                    " if (select object_id('tempdb..#toppelanggan')) is not null drop table #toppelanggan \n" +
                    " select top 5 m.Cust, p.Perusahaan NamaPelanggan, count(*) Total INTO #toppelanggan  \n" +
                    " from MasterJual m, Pelanggan p \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and (m.Tgl between @TGL1 and @TGL2) \n" +
                    " and m.Cust=p.Kode group by m.Cust, p.Perusahaan order by Total desc \n" +
                    "  \n" +
                    " if (select object_id('tempdb..#stocklimit')) is not null drop table #stocklimit \n" +
                    " select p.Brg, b.Keterangan NamaBarang, sum(p.StokAkhir) StokAkhir, sum(isnull(s.StokLimit,0)) StokLimit into #stocklimit \n" +
                    " from PeriodeBrg p left outer join Stoklimit s ON p.Brg=s.Brg and p.Gudang=s.Gudang , MstPeriode m, Barang b \n" +
                    " where cast(floor(cast(getdate() as float)) as datetime) between m.TglMulai and m.TglAkhir and p.Periode=m.Kode \n" +
                    " and p.Gudang like @Cabang + '%' and right(p.Gudang,2)<>'ZZ' and p.Brg=b.Kode group by p.Brg, b.Keterangan having sum(p.StokAkhir)<sum(isnull(s.StokLimit,0)) \n" +
                    "    \n" +
                    " if (select object_id('tempdb..#HARIMINGGU')) is not null drop table #HARIMINGGU  \n" +
                    " DECLARE @DAY INT, @AMOUNTd MONEY, @HARI VARCHAR(10) \n" +
                    " set @DAY= 1 \n" +
                    " CREATE TABLE #HARIMINGGU (AMOUNT MONEY , DAY VARCHAR(10) ) \n" +
                    " WHILE @DAy <= 7 \n" +
                    " BEGIN \n" +
                    " select @AMOUNTd=isnull(sum(m.Total),0), @HARI=convert(Char(2), @DAY)  from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and (m.Tgl between @TGL1 and @TGL2) and (DATEPART(dw,m.Tgl) = @DAY) \n" +
                    "  \n" +
                    " insert into #HARIMINGGU VALUES(@AMOUNTd, @HARI) \n" +
                    " set @DAY=@DAY+1 \n" +
                    " END  \n" +
                    "   \n" +
                    " if (select object_id('tempdb..#JAM')) is not null drop table #JAM  \n" +
                    " DECLARE @HR INT, @AMOUNTh MONEY, @HOUR VARCHAR(10) \n" +
                    " set @HR= 0 \n" +
                    " CREATE TABLE #JAM (AMOUNT MONEY , HOUR VARCHAR(10) ) \n" +
                    " WHILE @HR <> 24 \n" +
                    " BEGIN \n" +
                    " select @AMOUNTh = isnull(sum(m.Total),0),@HOUR=convert(Char(2), @HR) from MasterJual m \n" +
                    " where m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,1) IN ('V','N')  and (cast(floor(cast(m.CreateDate as float)) as datetime) between @TGL1 and @TGL2) and DATEPART(hour,createdate) = @HR \n" +
                    "  \n" +
                    " insert into #JAM VALUES(@AMOUNTh, @HOUR) \n" +
                    " set @HR=@HR+1 \n" +
                    " END  \n" +
                    "  \n" +
                    " if (select object_id('tempdb..#topbarang')) is not null drop table #topbarang  \n" +
                    " select top 5 x.Brg kodebrg, x.keterangan Barang, x.Total  \n" +
                    " INTO #topbarang  \n" +
                    " from  \n" +
                    " ( \n" +
                    " select * from (select top 5 d.Brg Brg, b.Keterangan Keterangan, COUNT(*) Total \n" +
                    " from #KDNOT m inner join DetailJual d on d.KodeNota=m.KodeNota  join barang b on b.kode =d.brg  \n" +
                    " group by d.brg, b.keterangan order by total desc) a \n" +
                    " union all \n" +
                    " select * from (select top 5 d.JenisPekerjaan Brg, b.JenisPekerjaan Keterangan, COUNT(*) Total \n" +
                    " from #KDNOT m inner join DetailJualNonStok d on d.KodeNota=m.KodeNota join JenisPekerjaan b on b.Kode=d.JenisPekerjaan and b.Branch=@Branch \n" +
                    " group by d.JenisPekerjaan, b.JenisPekerjaan order by Total desc) b \n" +
                    " ) x \n" +
                    " order by x.Total desc \n" +
                    "   \n" +
                    " if (select object_id('tempdb..#topkategori')) is not null drop table #topkategori  \n" +
                    " select top 5 x.kodekat, x.kategori, x.Total \n" +
                    " INTO #topkategori  \n" +
                    " from \n" +
                    " ( \n" +
                    " select * from (select top 5 b.kategori kodekat, (select bk.keterangan from brgkategori bk where b.kategori = bk.kode) kategori, count(*) Total  \n" +
                    " from #KDNOT m inner join DetailJual d on d.KodeNota=m.KodeNota join barang b on b.kode =d.brg  \n" +
                    " group by b.kategori order by total desc) a \n" +
                    " union all \n" +
                    " select * from (select top 5 b.Kategori kodekat, (select bk.Keterangan from JasaKategori bk where b.Kategori=bk.Kode) kategori, COUNT(*) Total \n" +
                    " from #KDNOT m inner join DetailJualNonStok d on d.KodeNota=m.KodeNota join JenisPekerjaan b on b.Kode=d.JenisPekerjaan and b.Branch=@Branch \n" +
                    " group by b.Kategori order by total desc) b \n" +
                    " ) x \n" +
                    " order by x.Total desc \n" +
                    " \n" +
                    " if (select object_id('tempdb..#penjualanPerStaff')) is not null drop table #penjualanPerStaff \n" +
                    " SELECT s.Kode, isnull(s.Email,'') Email, isnull(s.NamaAlias,'') NamaAlias, SUM(m.TotalBayar-ISNULL(mp.Total,0)) TotalBayar into #penjualanPerStaff \n" +
                    " FROM MasterJual m LEFT JOIN MasterPiutang mp ON m.KodeNota=mp.Keterangan AND mp.Status='POTONGAN' AND mp.KodeNota LIKE @Cabang+'%', Staff s \n" +
                    " WHERE m.KodeNota LIKE  @Cabang + '%' \n" +
                    " AND SUBSTRING(m.KodeNota,10,1) IN ('V', 'N') \n" +
                    " AND m.Tgl BETWEEN @TGL1 and @TGL2 \n" +
                    " AND m.CreateBy=s.Kode \n" +
                    " GROUP BY s.Kode, s.Email,s.NamaAlias \n" +
                    "  \n" +
                    " IF (SELECT OBJECT_ID('tempdb..#PersediaanDashboard')) IS NOT NULL DROP TABLE #PersediaanDashboard\n" +
                    " SELECT x.Kode, SUM(x.Persediaan) Persediaan\n" +
                    " INTO #PersediaanDashboard\n" +
                    " FROM \n" +
                    " (\n" +
                    " SELECT 2 Kode, (SUM(d.Jml*dh.HrgPokok)*-1) Persediaan\n" +
                    " FROM MasterKejadianStok m WITH(NOLOCK), DetailKejadianStok d WITH(NOLOCK), DetailKejadianStokHrgPokok dh WITH(NOLOCK)\n" +
                    " WHERE m.KodeNota LIKE @Cabang + '%' \n" +
                    " AND m.Tgl BETWEEN @TGL1 AND @TGL2 \n" +
                    " AND m.KodeNota=d.KodeNota\n" +
                    " AND m.KodeNota=dh.KodeNota\n" +
                    " AND d.Brg=dh.Brg\n" +
                    " AND d.NoItem=dh.NoItem\n" +
                    " UNION ALL\n" +
                    " SELECT 2 Kode, SUM(d.Jml*dh.HrgPokok) Persediaan\n" +
                    " FROM #KDNOT m, DetailJual d WITH(NOLOCK), DetailJualHrgPokok dh WITH(NOLOCK)\n" +
                    " WHERE m.KodeNota=d.KodeNota\n" +
                    " AND m.KodeNota=dh.KodeNota\n" +
                    " AND d.Brg=dh.Brg\n" +
                    " AND d.NoItem=dh.NoItem\n" +
                    " AND d.Gudang=dh.Gudang\n" +
                    " ) x\n" +
                    " GROUP BY x.Kode\n" +
                    " UNION ALL\n" +
                    " SELECT 1 Kode, ISNULL(@NetSales,0) Persediaan  \n" +
                    " DECLARE @ReturSales NUMERIC(18,4) \n" +
                    " SELECT @ReturSales = sum(m.TotalBayar) \n" +
                    " FROM MasterJual m \n" +
                    " WHERE m.Kodenota like @Cabang + '%' and m.Keterangan not like '%<BATAL>%' and substring(m.Kodenota,10,2)='R/'  and (m.Tgl between @TGL1 and @TGL2) \n" +
                    "  \n";

            // Staff on/off status is queried only for the laundry business types, the same
            // condition under which its section is shown.
            if (FungsiCek.isJenisUsahaLaundry() || FungsiCek.isJenisUsahaLaundryCoin()) {
                sql += " if (select object_id('tempdb..#statusStaff')) is not null drop table #statusStaff \n" +
                        " select Kode, isnull(Email,'') Email, isnull(NamaAlias,'') NamaAlias, StatusOn into #statusStaff \n" +
                        " from Staff \n" +
                        " where Kode like @Branch + '%' \n" +
                        "  \n";
            }

            // Every section comes back in one result set of ten columns: code, kodeket,
            // keterangan, nilai1 to nilai3, and four more that only Q001 fills. UNION drops rows
            // that are exact duplicates, so rows within a section must differ in some column.
            sql += " SELECT 'Q001' kode, '' kodeket,'Omzet Hari Ini' keterangan,isnull(@TotalBayar,0) nilai1,isnull(@TotalTransaksi,0) nilai2, isnull(@avgTransaksi,0)  nilai3,isnull(@grandtotalsales,0)-@Potongan grandtotalsales, isnull(@NetSales,0) netsales, ISNULL(@ReturSales,0)*(-1) ReturSales, ISNULL(@GrandTotalSales,0)-@Potongan+ISNULL(@ReturSales,0) GrandTotalSalesMinusReturSales    \n" +
                    " UNION      \n" +
                    " SELECT 'Q002', Status,'Jenis Pembayaran Hari Ini',isnull(Jumlah,0),0,0,0,0,0,0 from #pembayaran     \n" +
                    " UNION     \n" +
                    " select 'Q003', '','Omzet Hari Ini VS Rata-rata Weekend (Sabtu-Minggu) & WeekDay (Senin-Jumat)', isnull(@OmzetHari,0) OmzetHari, isnull(@OmzetWeekEnd,0) OmzetWeekEnd, isnull(@OmzetWeekDay,0) OmzetWeekDay,0,0,0,0     \n" +
                    " UNION     \n" +
                    " select 'Q004', '','Omzet Sampai Dengan Hari Ini VS Rata-rata per Bulan',isnull(@OmzetSampaiHari,0) OmzetSampaiHariIni, isnull(@OmzetRataBulan,0) OmzetRataRataBulan,isnull((select top 1 targetomzetbulan from Kategori where Cabang = @Cabang),0),0,0,0,0     \n" +
                    " UNION      \n" +
                    " select 'Q005', '','Rata-rata Pembelian per Pelanggan per Hari', isnull(@PelangganHari,0) PelangganHari, isnull(@PelangganRata,0) PelangganRataRata,0,0,0,0,0     \n" +
                    " UNION     \n" +
                    " SELECT 'Q006', Cust, NamaPelanggan, Total, 0, 0,0,0,0,0 FROM #toppelanggan     \n" +
                    " UNION     \n" +
                    " select 'Q007',Brg, NamaBarang , StokAkhir,StokLimit,0,0,0,0,0 FROM #stocklimit  \n" +
                    " UNION     \n" +
                    " SELECT 'Q008', kodebrg,Barang,isnull(Total,0),0,0,0,0,0,0 from #topbarang    \n" +
                    " UNION     \n" +
                    " SELECT 'Q009', kodekat,kategori,isnull(Total,0),0,0,0,0,0,0 from #topkategori  \n" +
                    " UNION     \n" +
                    " SELECT 'Q010', '','',0, DAY,isnull(AMOUNT,0),0,0,0,0  from #HARIMINGGU    \n" +
                    " UNION     \n" +
                    " SELECT 'Q011', '','',0, HOUR,isnull(AMOUNT,0),0,0,0,0  from #JAM   \n" +
                    " UNION     \n" +
                    " SELECT 'Q012', '','',0, count(kodenota) jumlah,0,0,0,0,0  from #KDNOT   \n" +
                    " UNION     \n" +
                    " SELECT 'Q013', Kode,Case WHEN isnull(NamaAlias,'') = '' THEN Email ELSE NamaAlias END NamaStaff,isnull(TotalBayar,0),0,0,0,0,0,0  from #penjualanPerStaff   \n";
            // Q014 is added under the same condition as #statusStaff, which it reads.
            if (FungsiCek.isJenisUsahaLaundry() || FungsiCek.isJenisUsahaLaundryCoin()) {
                sql += " UNION     \n" +
                        " SELECT 'Q014', Case WHEN isnull(NamaAlias,'') = '' THEN Email ELSE NamaAlias END NamaStaff,'',StatusOn,0,0,0,0,0,0  from #statusStaff   \n";
            }
            // Q015 reads #PersediaanDashboard: Kode goes into nilai2 and the amount into nilai3.
            if (Setting_variabel_OC.NotifJamAkhir) {
                sql += " UNION     \n" +
                        " SELECT 'Q015', '','',0,Kode,ISNULL(Persediaan,0),0,0,0,0  from #PersediaanDashboard   \n";
            }

            // Branches for the logged-in user's email are requested only while data_Cabang is
            // empty.
            if (data_Cabang.size() == 0) {
                sql += " UNION \n" +
                        "  SELECT 'CABANG',k.Cabang,k.NamaCabang,0,0,0,0,0,0,0 from Staff s,StaffCabang scb,  Kategori k where s.Email = '" + escapeSql(Login_Activity.username) + "'  and s.kode = scb.staff and k.Cabang = scb.Cabang   \n";

            }
            // nilai1 is 0 in the Q010, Q011 and Q015 rows, so they fall back to ascending nilai2:
            // days 1 to 7, hours 0 to 23, Kode 1 then 2. Rankings and tables with a real nilai1
            // come largest first.
            sql += " ORDER BY kode, nilai1 desc,nilai2 asc ";
            show_log_query(sql);
            ResultSet hasil = new SQLEksekPembayaran(context).EksekQuery(sql, 0);
            if (hasil != null) {
                try {
                    while (hasil.next()) {
                        // Columns are read by position: 1 code, 2 kodeket, 3 keterangan, 4 to 6
                        // nilai1 to nilai3, and 7 to 10 the extra Q001 totals. Codes without a
                        // case are skipped.
                        switch (hasil.getString(1)) {

                            // Column 4 (the sum of Total) becomes omset_hariini, 5 the sale count,
                            // 6 the average, 7 the grand total less POTONGAN, 8 net sales, 9
                            // returns made negative, and 10 the grand total less POTONGAN plus the
                            // returns sum.
                            case "Q001":
                                net_sales = hasil.getDouble(8);
                                grand_total_sales = hasil.getDouble(7);
                                omset_hariini = hasil.getDouble(4);
                                count_transaction = hasil.getDouble(5);
                                avg_transaction = hasil.getDouble(6);
                                returSales = hasil.getDouble(9);
                                grandTotalSalesMinusReturSales = hasil.getDouble(10);
                                Log.e("Q001", hasil.getDouble(4) + " <> " + hasil.getDouble(5) + " <> " + hasil.getDouble(6));

                                break;
                            case "Q002":
                                data_Q002.add(new ItemList_Dashboard(hasil.getString(1), hasil.getString(2), hasil.getDouble(4)));

                                break;
                            case "Q003":
                                // When the debug flag in Setting_variabel_OC is set, the three
                                // Q003 bars take its fixed amounts instead of the query values.
                                data_Q003.add(new ItemList_Dashboard(hasil.getString(1), "" + (today.toUpperCase()), Setting_variabel_OC.setDebugCekChartTodayVSWeekendVSGrossSalesAmount ? Setting_variabel_OC.setDebugJmlCekChartTodayVSWeekendVSGrossSalesAmount1 : hasil.getDouble(4)));
                                data_Q003.add(new ItemList_Dashboard(hasil.getString(1), "AVG WEEKEND", Setting_variabel_OC.setDebugCekChartTodayVSWeekendVSGrossSalesAmount ? Setting_variabel_OC.setDebugJmlCekChartTodayVSWeekendVSGrossSalesAmount2 : hasil.getDouble(5)));
                                data_Q003.add(new ItemList_Dashboard(hasil.getString(1), "AVG WEEKDAY", Setting_variabel_OC.setDebugCekChartTodayVSWeekendVSGrossSalesAmount ? Setting_variabel_OC.setDebugJmlCekChartTodayVSWeekendVSGrossSalesAmount3 : hasil.getDouble(6)));
                                Log.e("Q003", hasil.getDouble(4) + " <> " + hasil.getDouble(5) + " <> " + hasil.getDouble(6));
                                break;
                            case "Q004":
                                data_Q004.add(new ItemList_Dashboard(hasil.getString(1), "1-" + today.toUpperCase(), hasil.getDouble(4)));
                                data_Q004.add(new ItemList_Dashboard(hasil.getString(1), "AVG PER MONTH", hasil.getDouble(5)));
                                setting_omset = hasil.getDouble(6);
                                Log.e("Q004", hasil.getDouble(4) + " <> " + hasil.getDouble(5) + " <> " + hasil.getDouble(6));
                                break;
                            case "Q005":
                                // Q005 gives today's average per sale and the average per sale of
                                // the previous week as two bars.
                                data_Q005.add(new ItemList_Dashboard(hasil.getString(1), "TODAY", hasil.getDouble(4)));
                                data_Q005.add(new ItemList_Dashboard(hasil.getString(1), "AVERAGE", hasil.getDouble(5)));
                                Log.e("Q005", hasil.getDouble(4) + " <> " + hasil.getDouble(5) + " <> " + hasil.getDouble(6));
                                break;
                            case "Q006":
                                data_Q006.add(new ItemList_Dashboard(hasil.getString(2), hasil.getString(3), hasil.getDouble(4)));
                                break;
                            case "Q007":
                                // Stock rows keep stock on hand as value1 and its limit as value2,
                                // the pair setTableChartLimit draws.
                                ItemList_Dashboard addChart = new ItemList_Dashboard(hasil.getString(2), hasil.getString(3), hasil.getDouble(4));
                                addChart.setValue2(hasil.getDouble(5));
                                data_Q007.add(addChart);
                                Log.e("data q007", "" + hasil.getString(1) + " " + hasil.getString(2) + " " + hasil.getString(3) + " " + (hasil.getDouble(4) + " " + hasil.getDouble(5)));
                                break;
                            case "Q008":
                                data_Q008.add(new ItemList_Dashboard(hasil.getString(2), hasil.getString(3), hasil.getDouble(4)));
                                break;
                            case "Q009":
                                data_Q009.add(new ItemList_Dashboard(hasil.getString(2), hasil.getString(3), hasil.getDouble(4)));
                                break;
                            case "Q010":
                                // Day and hour rows keep the day or hour number as text in
                                // keterangan, which setChartDayOfWeekData checks before rotating,
                                // and the amount as value1.
                                data_Q010.add(new ItemList_Dashboard(hasil.getString(2), "" + ((int) hasil.getDouble(5)), hasil.getDouble(6)));
                                break;
                            case "Q011":
                                data_Q011.add(new ItemList_Dashboard(hasil.getString(2), "" + ((int) hasil.getDouble(5)), hasil.getDouble(6)));
                                break;
                            case "Q013":
                                data_Q013.add(new ItemList_Dashboard(hasil.getString(1), hasil.getString(3).toUpperCase(), hasil.getDouble(4)));
                                break;
                            case "Q014":
                                // The status bit in column 4 becomes the item's isAktif flag, read
                                // by setStatusONOFF.
                                data_Q014.add(new ItemList_Dashboard(hasil.getString(1), hasil.getString(2).toUpperCase(), FungsiUmum.getBooleanFromBit(hasil.getInt(4))));
                                break;
                            case "Q015":
                                data_Q015.add(new ItemList_Dashboard(hasil.getString(2), "" + ((int) hasil.getDouble(5)), hasil.getDouble(6)));
                                break;
                            case "CABANG":
                                // Branch rows keep the code as kode and the name as keterangan;
                                // showDiagram shows the names and the branch listener reads the
                                // codes.
                                data_Cabang.add(new ItemList_Dashboard(hasil.getString(2), hasil.getString(3), 0.0));
                                Log.e("Cabang", hasil.getString(2));
                                break;
                        }
                    }
                    // Same goal-first insert as in the weekend task, so index 0 of data_Q004 is
                    // the goal after every load.
                    if (data_Q004.size() > 0) {
                        ItemList_Dashboard dd = new ItemList_Dashboard("Omset", "SALES GOALS", setting_omset);
                        data_Q004.add(0, dd);
                    }
                    // Percentages are set only for the table and ranking lists; the day, hour,
                    // status and inventory lists get none.
                    setDataLenght(data_Q002);
                    setDataLenght(data_Q003);
                    setDataLenght(data_Q004);
                    setDataLenght(data_Q005);
                    setDataLenght(data_Q006);
                    setDataLenght(data_Q007);
                    setDataLenght(data_Q008);
                    setDataLenght(data_Q009);
                    setDataLenght(data_Q013);
                    sukses = true;
                } catch (SQLException e) {
                    sukses = false;
                }
            }
            return null;
        }
    }

    /**
     * Set to false each time the date dialog opens.
     */
    boolean setTgl = false;
    /**
     * Set when a stock-limit notice arrives during a load; onPostExecute of BG_getDashBoard shows
     * the dialog when it is set.
     */
    private boolean adaNotifikasi = false;

    private boolean showDialogNotifikasi = false;

    /**
     * Set by the scroll extra or the notice dialog, and cleared by the next successful full load
     * after it scrolls.
     */
    private boolean scrollToStockLimit = false;


}
