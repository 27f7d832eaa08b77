/*
 * Hosts the printer setting pages in a ViewPager, with the set of pages chosen by a version check.
 * FREE or FREEMIUM builds show two pages without tabs. Other builds show three pages behind
 * action-bar tabs, kept in step with the pager both ways. Static fields expose the context,
 * database helper, open database, pager and Bluetooth objects to code outside this class. Leaving,
 * by back or home, goes through keluar. For non-free builds it refuses while state_query is true,
 * otherwise saves the POS and guest menu copy counts read from FramePreEntryIPPrinter's static
 * fields.
 */
package gbs.rizki.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.master.FramePreEntryIPPrinter;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own tab listener, so tab clicks reach onTabSelected below.
 */
public class ActivitySetPrinter extends FragmentActivity implements ActionBar.TabListener {
    // Debugging
    public static final String TAG = "Tes Bluetooth";
    public static final boolean D = true;

    // Message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    public static final int RESULT_LOAD_IMAGE = 10;

    // Name of the connected device
    public static String namadevice_connect = null;
    // Local Bluetooth adapter
    public static BluetoothAdapter bluetooth_adapter;

    /**
     * Static and replaced on every onCreate, so they always refer to the most recently created
     * instance.
     */
    public static Context ctx;
    public static DatabaseHelper dbHelp;
    public static String MAC_address = "";
    public static SQLiteDatabase db;
    MyPageAdapter pageAdapter;
    static ViewPager pager;
    public static ArrayList<String> tabs;
    public static String selectedImagePath = "";
    String address;
    /**
     * Set true when the three-page layout is built; while it stays true, keluar blocks leaving
     * with a toast.
     */
    public static boolean state_query = false;

    public static service_bluetooth service_data_io;
    static public StringBuffer output_string;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_printer);

        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ctx = this;
        // Closes the helper left by an earlier instance before replacing the static reference, so
        // it is not left open.
        if (dbHelp != null)
            dbHelp.close();
        dbHelp = new DatabaseHelper(ctx);
        db = dbHelp.getWritableDatabase();
        List<Fragment> li = new ArrayList<Fragment>();

        // The free check is repeated in forceTabs and keluar; all three must agree, or keluar
        // could read fields of a page that was never added.
        if (Utility.checkVersion(ctx, false, Utility.Version.FREEMIUM) || Utility.checkVersion(ctx, false, Utility.Version.FREE)) {
            state_query = false;
            li.add(Fragment.instantiate(ctx, FrameSetPrinterPOS.class.getName()));
            li.add(Fragment.instantiate(ctx, SetPrinterKitchenFragment.class.getName()));
        } else {
            state_query = true;
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            tabs = new ArrayList<String>();
            tabs.add("Printer Kitchen");
            tabs.add("Printer POS");
            tabs.add("Printer Kitchen Divisi");

            // Each tab's listener is ctx cast to the listener interface, which is this activity.
            for (String tab : tabs)
                getActionBar().addTab(getActionBar().newTab().setText(tab).setTabListener((ActionBar.TabListener) ctx));

            // Fragment order must match tab order, so tab index i shows page i: kitchen IPs, POS,
            // kitchen divisions.
            li.add(Fragment.instantiate(ctx, FramePreEntryIPPrinter.class.getName()));
            li.add(Fragment.instantiate(ctx, FrameSetPrinterPOS.class.getName()));
            li.add(Fragment.instantiate(ctx, SetPrinterKitchenFragment.class.getName()));
        }

        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), li);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(pageAdapter);
        // Pager swipes select the matching tab here; tab clicks move the pager in onTabSelected,
        // which keeps both in step.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // In the two-page layout the action bar has no tabs, so there is no navigation
                // item to select.
                if (getActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS)
                    getActionBar().setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        forceTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Calls the action bar's non-public setHasEmbeddedTabs(false) by reflection so the tabs get
     * their own row instead of being merged into the bar. Any failure is swallowed, leaving the
     * default layout.
     */
    public void forceTabs() {
        try {
            if (!Utility.checkVersion(ctx, false, Utility.Version.FREEMIUM) && !Utility.checkVersion(ctx, false, Utility.Version.FREE)) {
                ActionBar actionBar = getActionBar();
                Method setHasEmbeddedTabsMethod = actionBar.getClass()
                        .getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
                setHasEmbeddedTabsMethod.setAccessible(true);
                setHasEmbeddedTabsMethod.invoke(actionBar, false);
            }
        } catch (Exception e) {
        }
    }

    static Handler handler;
    static Runnable run_disable;

    @Override
    public void onBackPressed() {
        // Back and home both go through keluar so the same exit rules apply to both.
        keluar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            keluar();
        }

        return true;
    }

    void keluar() {
        if (Utility.checkVersion(ctx, false, Utility.Version.FREEMIUM) || Utility.checkVersion(ctx, false, Utility.Version.FREE)) {
            finish();
        } else {
            if (state_query) {
                Toast.makeText(getApplicationContext(),
                        "Please wait until the loading process has been completed",
                        Toast.LENGTH_LONG).show();
            } else {
                // Both copy counts go in as the raw field text. These static fields belong to
                // FramePreEntryIPPrinter, which only the non-free branch adds.
                db.execSQL("update tambahan set JmlPrintKitchenPOS=?,JmlPrintKitchenGuestMenu=?",
                        new Object[]{FramePreEntryIPPrinter.edt_copy_pos.getText().toString(),
                                FramePreEntryIPPrinter.edt_copy_guestmenu.getText().toString()});
                finish();
            }
        }
    }

    /**
     * Looks up a content Uri's file path from the MediaStore DATA column of the first returned
     * row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = ((Activity) ctx).managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onactivity", "activity");

    }

    /**
     * Resets the shared output buffer to empty.
     */
    public static void setup() {
        output_string = new StringBuffer("");
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0,
                                FragmentTransaction arg1) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
        // The first addTab in onCreate selects that tab before the pager is assigned, so pager may
        // still be null here.
        if (pager != null)
            pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0,
                                FragmentTransaction arg1) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("change", "change");
        // Tab placement is reapplied after rotation for both orientations.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            forceTabs();

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("change", "change landscape");
            forceTabs();

        }
    }

    /**
     * Pages come from a fixed list built in onCreate, so the page count and positions match the
     * tab indexes.
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
