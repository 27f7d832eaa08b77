/*
 * Robolectric tests that inflate the app's layouts and check them against what the Java sources
 * expect. The first group inflates chosen layouts and uses find to assert that each looked-up id
 * exists with the expected view type. A few tests also check tags, a menu item, fonts, raw sounds,
 * an animation and a bool. The last two tests read every .java file under src/main/java as text
 * and use regular expressions to learn which variables hold which R.id values, what is done to
 * them, and which layouts each file names. They then inflate those layouts, caching them by name,
 * and gather every failing "layout/id" into one assertion.
 */
package gbs.omegabiz.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import gbs.rizki.menuresto.ActivityGuestMenuLandscape;
import gbs.rizki.menuresto.ActivityGuestMenuPotrait;
import gbs.rizki.menuresto.CustomImageView;
import gbs.rizki.menuresto.CustomImageViewLandscape;
import gbs.rizki.menuresto.CustomImageViewListGrid;
import gbs.rizki.menuresto.CustomImageViewPotrait;
import gbs.rizki.menuresto.pos.ActivityPOS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each sampled layout (one per package that inflates layouts) inflates and holds the views its
 * class looks up, under the type the class casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsHoldLookedUpViewsTest {

    /**
     * The application context, used for every inflation and resource lookup below.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Inflates into a throwaway FrameLayout parent with attachToRoot false, so the root's XML
     * layout params are resolved while the returned view is the layout's own root.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(ctx).inflate(layout, new FrameLayout(ctx), false);
    }

    /**
     * Fails with the id's resource name when the view is missing or not an instance of type, and
     * otherwise returns it cast. Subclasses pass, so passing View.class only checks that the view
     * is there.
     */
    private static <T extends View> T find(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        assertNotNull(root.getResources().getResourceEntryName(id) + " missing", v);
        assertTrue(root.getResources().getResourceEntryName(id) + " is " + v.getClass().getName(),
                type.isInstance(v));
        return type.cast(v);
    }

    @Test
    public void dashboardChartItem() {
        View v = inflate(R.layout.itemtable_dashboard_chart);
        find(v, R.id.text_chart_title, TextView.class);
        find(v, R.id.rl_data_show, View.class);
    }

    @Test
    public void masterMenuScreen() {
        View v = inflate(R.layout.menu_omega_master);
        find(v, R.id.btn_notification, RelativeLayout.class);
        find(v, R.id.btn_payment, Button.class);
        find(v, R.id.txt_nama_cabang, TextView.class);
    }

    @Test
    public void detailMenuHeaderHoldsTheQuantityControls() {
        // FungsiHeaderDetail looks the controls up inside R.id.in_header of the caller's layout
        View v = inflate(R.layout.detail_menu);
        // The next three lookups search inside the in_header view, so those ids must lie under it,
        // not merely somewhere in the layout.
        ViewGroup header = find(v, R.id.in_header, ViewGroup.class);
        find(header, R.id.edt_jml, TextView.class);
        find(header, R.id.btn_plus, ImageView.class);
        find(header, R.id.rl_check, RelativeLayout.class);
    }

    @Test
    public void kitchenUnapprovedFinancialRow() {
        View v = inflate(R.layout.frag_list_register_unapproved_financial);
        find(v, R.id.txt_KodeNota, TextView.class);
        find(v, R.id.txt_total, TextView.class);
    }

    @Test
    public void courierHistory() {
        View v = inflate(R.layout.activity_history_delivery);
        find(v, R.id.lv_history_delivery, RecyclerView.class);
        find(v, R.id.rl_back, RelativeLayout.class);
    }

    @Test
    public void masterCompanyForm() {
        View v = inflate(R.layout.activity_edit_company);
        find(v, R.id.btn_set_map, Button.class);
        find(v, R.id.edt_company, EditText.class);
        // assigned without a cast to fields declared RelativeLayout / EditText
        find(v, R.id.rl_timepicker_close, RelativeLayout.class);
        find(v, R.id.edt_timepicker_close, EditText.class);
    }

    @Test
    public void colourPickerTilesCarryTheTagsTheCodeReads() {
        View v = inflate(R.layout.dialog_choose_color_background);
        // Tags set in XML come back as strings, compared here with literals.
        assertEquals("kosong", find(v, R.id.v_no_color, View.class).getTag());
        assertEquals("#800000", find(v, R.id.v_merah_maroon, View.class).getTag());
        assertNotNull(find(v, R.id.rl_klik_ungu, RelativeLayout.class).getTag());
    }

    @Test
    public void deliveryOrderRow() {
        View v = inflate(R.layout.frag_list_pesanan_delivery_new);
        find(v, R.id.chk_menu, CheckBox.class);
        find(v, R.id.rel_lay, LinearLayout.class);
    }

    @Test
    public void posMenuDetailDialog() {
        View v = inflate(R.layout.dialog_detail_menu_pos);
        find(v, R.id.ll_modifier, LinearLayout.class);
        find(v, R.id.txt_keterangan, TextView.class);
    }

    @Test
    public void cashierReport() {
        View v = inflate(R.layout.activity_cashier_report);
        find(v, R.id.edt_saldo_awal, EditText.class);
    }

    @Test
    public void reportRowHasAColumnPerSlotWithRelativeLayoutParams() {
        // ReportRecycleListViewAdapter looks up rl_1..rl_150, tv_i, tvb_i; ubahAlign casts tv_i's
        // layout params to RelativeLayout.LayoutParams
        View v = inflate(R.layout.list_row_table_recycleview);
        // Ids are resolved by name at run time. An rl_i or tv_i missing from the package gives id
        // 0, and the test fails on it. Each tv_i must sit inside its own rl_i.
        for (int i = 1; i <= 150; i++) {
            int rl = ctx.getResources().getIdentifier("rl_" + i, "id", ctx.getPackageName());
            int tv = ctx.getResources().getIdentifier("tv_" + i, "id", ctx.getPackageName());
            RelativeLayout column = find(v, rl, RelativeLayout.class);
            TextView text = find(column, tv, TextView.class);
            assertTrue(text.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        }
    }

    @Test
    public void reportHeaderCellIsALinearLayoutAroundItsColumn() {
        View v = inflate(R.layout.layout_header_table_recyclerview);
        // inflate returns the layout's root, so the root itself must be a LinearLayout.
        assertTrue(v instanceof LinearLayout);
        RelativeLayout rl = find(v, R.id.rl, RelativeLayout.class);
        find(rl, R.id.iv_icon_sorting, ImageView.class);
        assertTrue(find(rl, R.id.tv, TextView.class).getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void reportTableRowHeader() {
        find(inflate(R.layout.table_row_header_layout), R.id.row_header_textview, TextView.class);
    }

    @Test
    public void printerSetting() {
        View v = inflate(R.layout.activity_printer_setting);
        find(v, R.id.rl_other_setting, RelativeLayout.class);
        find(v, R.id.btn_edit_bluetooth, Button.class);
    }

    @Test
    public void orderListHeader() {
        View v = inflate(R.layout.itemlist_daftar_pesanan_header);
        assertNotNull(v);
    }

    @Test
    public void menuHoldsTheItemsItsActivityHandles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The PopupMenu serves only to supply an empty Menu to inflate into.
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        activity.getMenuInflater().inflate(R.menu.kitchen_order, menu);
        assertNotNull(menu.findItem(R.id.act_next));
    }

    @Test
    public void fontsSoundsAndAnimationsLoad() throws Exception {
        // Every named font must load from the app's assets.
        for (String font : new String[] {"fonts/OpenSans_Reg.ttf", "fonts/arial-black-bold.ttf",
                "fonts/serif.ttf", "fonts/times-new-roman.ttf"}) {
            assertNotNull(font, Typeface.createFromAsset(ctx.getAssets(), font));
        }
        for (int sound : new int[] {R.raw.bell, R.raw.new_notif}) {
            // Reads the first four bytes of each raw sound. They must spell "RIFF", the tag a RIFF
            // (WAV) file starts with.
            byte[] head = new byte[4];
            try (InputStream in = ctx.getResources().openRawResource(sound)) {
                assertEquals(4, in.read(head));
            }
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_notif);
        assertNotNull(a);
        // The default resources must give isTab as false.
        assertEquals(false, ctx.getResources().getBoolean(R.bool.isTab));
    }

    /** Clicked views that show nothing of their own in their layout, and why that is right ("layout/id"). */
    private static final Map<String, String> SHOWN_BY_CODE = new HashMap<>();
    static {
        // Keys must match exactly the "layout/id" the click test builds. A listed place is exempt
        // whatever its inflated view shows; the value only records the reason.
        SHOWN_BY_CODE.put("activity_add_edit_spp/rl_pick_color", "the code paints it the chosen colour, or grey");
        SHOWN_BY_CODE.put("activity_guestmenu_potrait/rl_back_video", "its listener does nothing: no control");
        SHOWN_BY_CODE.put("frag_list_pesanan/btn_delete", "its listener does nothing: no control");
        SHOWN_BY_CODE.put("frame_guestmenu_landscape_baru/bt_kategori", "its listener does nothing: no control");
        SHOWN_BY_CODE.put("frame_guestmenu_potrait/bt_kategori", "its listener does nothing: no control");
        SHOWN_BY_CODE.put("dasboard_activity/table_rata2_omset_sampai_hariini", "filled by the dashboard with chart rows");
        SHOWN_BY_CODE.put("dialog_detail_menu_pos/txv_jml_order", "the code writes the order quantity in it");
        SHOWN_BY_CODE.put("frag_search_entrybarang/img_menu", "the code sets its shown/hidden menu picture");
        SHOWN_BY_CODE.put("menu_omega_per_item/rl_menu", "the code gives it the menu's round background");
        SHOWN_BY_CODE.put("menu_omega_per_item_pojok/rl_menu", "the corner button's tap area; the code sets its icon");
        SHOWN_BY_CODE.put("layout_header_table_recyclerview/rl", "a column header: the code writes the title in it");
        SHOWN_BY_CODE.put("layout_footer_table_recyclerview/rl", "not clicked (the header's rl is): the column total");
        SHOWN_BY_CODE.put("dialog_setting_report/rl", "not looked up (the header's rl is clicked)");
        SHOWN_BY_CODE.put("item_popupmenu_listpesanan_pos/rl_isi_menu", "a pop-up row's tap area: its word shows (txt_isi)");
        SHOWN_BY_CODE.put("guestmenu_cover/rl_cover", "the cover's tap area: the dish name and price show");
        SHOWN_BY_CODE.put("frag_list_pesanan_delivery_new/rel_lay", "a row's tap area, painted by the code: its texts show");
        SHOWN_BY_CODE.put("frag_list_kitchenview/rel_back", "a row's tap area (ticks its check box): its texts show");
        SHOWN_BY_CODE.put("frag_order_progres/rel_back", "a row's tap area (ticks its check box): its texts show");
        SHOWN_BY_CODE.put("frag_status_pre_pos/rel_back", "a row's tap area (ticks its check box): its texts show");
    }

    /**
     * Collects the given group of every match in text. Repeats collapse, and order is not kept.
     */
    private static Set<String> matches(String regex, CharSequence text, int group) {
        Set<String> found = new HashSet<>();
        for (Matcher m = Pattern.compile(regex).matcher(text); m.find(); ) {
            found.add(m.group(group));
        }
        return found;
    }

    private static boolean showsAWordOrAPicture(View v) {
        Drawable bg = v.getBackground();
        // A background counts as drawn unless it is missing or a ColorDrawable with alpha 0.
        boolean drawn = bg != null && !(bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() == 0);
        // an ImageButton has the platform's button background whether or not it shows a picture
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null || drawn && !(v instanceof ImageButton);
        if (drawn) return true;
        // A check box or radio button shows its button drawable even without text.
        if (v instanceof CompoundButton && ((CompoundButton) v).getButtonDrawable() != null) return true;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            for (Drawable d : t.getCompoundDrawables()) if (d != null) return true;
            // Any compound drawable, text or hint counts. A TextView with none of these shows
            // nothing.
            return t.getText().length() > 0 || (t.getHint() != null && t.getHint().length() > 0);
        }
        // A group shows something if any descendant does, checked depth first. An empty group
        // without a drawn background shows nothing.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsAWordOrAPicture(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Looks a resource id up by name and type in the app's package. The result is 0 when no such
     * name exists.
     */
    private int res(String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /**
     * Adds every view in the tree with this id, the root included, since one id can occur several
     * times in an inflated layout.
     */
    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** Before the scanned layouts inflate: the rounded picture views take their radius, once, from the screen that shows them. */
    private void roundedPicturesTakeTheirRadius() {
        // Saves the three static ctx fields, points them at the test context, and restores the
        // saved values afterwards, so other code sees them unchanged.
        Context[] was = {ActivityPOS.ctx, ActivityGuestMenuLandscape.ctx, ActivityGuestMenuPotrait.ctx};
        ActivityPOS.ctx = ActivityGuestMenuLandscape.ctx = ActivityGuestMenuPotrait.ctx = ctx;
        // Reading the four static radius fields initialises those classes, if not done yet, while
        // the ctx fields point at the test context. The radii must sum to more than zero.
        assertTrue(CustomImageView.radius + CustomImageViewLandscape.radius + CustomImageViewListGrid.radius
                + CustomImageViewPotrait.radius > 0);
        ActivityPOS.ctx = was[0];
        ActivityGuestMenuLandscape.ctx = was[1];
        ActivityGuestMenuPotrait.ctx = was[2];
    }

    /**
     * Reads each .java file under src/main/java, relative to the working directory, as UTF-8 text.
     * Files.walk throws if that directory is missing.
     */
    private static List<String> sources() throws Exception {
        List<String> sources = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                sources.add(new String(Files.readAllBytes(f), "UTF-8"));
            }
        }
        return sources;
    }

    /** The ids each variable of a source is looked up as: x = (T) v.findViewById(R.id.y), x = new int[] {R.id.y}. */
    private static Map<String, Set<String>> idsOf(String src) {
        // The first pattern maps x = optional (Type) cast, optional receiver chain,
        // findViewById(R.id.y) to x → y. For example, btnOk = (Button)
        // root.findViewById(R.id.btn_ok) maps btnOk to btn_ok. Names are keyed per file only, so
        // one variable name used in two methods merges its ids.
        Map<String, Set<String>> idsOf = new HashMap<>();
        for (Matcher m = Pattern.compile("(\\w+)\\s*=\\s*(?:\\(\\s*[\\w.]+\\s*\\)\\s*)?(?:[\\w.()\\s]+\\.\\s*)?"
                + "findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)").matcher(src); m.find(); ) {
            at(idsOf, m.group(1)).add(m.group(2));
        }
        // Arrays such as ids = new int[] {R.id.a, R.id.b} map ids to both a and b.
        for (Matcher m = Pattern.compile("(\\w+)\\s*=\\s*new\\s+\\w+\\[\\]\\s*\\{([^}]*)\\}").matcher(src); m.find(); ) {
            at(idsOf, m.group(1)).addAll(matches("R\\.id\\.(\\w+)", m.group(2), 1));
        }
        return idsOf;
    }

    @Test
    public void everyViewTheCodeGivesAClickListenerShowsAWordOrAPicture() throws Exception {
        // a class clicks a view it looked up (x = (T) v.findViewById(R.id.y); x.setOnClickListener), or one that
        // a getter of it returns where another class clicks that getter (BaseMaster: getSearchButton()); the
        // view is looked for in the layouts that class names
        List<String> sources = sources();
        roundedPicturesTakeTheirRadius();
        Set<String> clickedGetters = new HashSet<>();
        // Getter names whose result gets a click listener anywhere. They are gathered across all
        // sources first, because the getter and the click can sit in different files.
        for (String src : sources) clickedGetters.addAll(matches("(\\w+)\\(\\)\\s*\\.setOnClickListener\\(", src, 1));
        // Caches each inflated layout by name, so each layout is inflated only once in this test.
        Map<String, View> inflated = new HashMap<>();
        Set<String> failing = new TreeSet<>();
        for (String src : sources) {
            Map<String, Set<String>> idsOf = idsOf(src);
            // Variables given a listener, including array elements such as
            // btns[i].setOnClickListener.
            Set<String> clicked = matches("(\\w+)(?:\\[\\w*\\])?\\s*\\.\\s*setOnClickListener\\(", src, 1);
            // A getter of the form name() { return field; } whose name was clicked anywhere makes
            // field count as clicked in this file.
            for (Matcher m = Pattern.compile("(\\w+)\\s*\\(\\s*\\)\\s*\\{\\s*return\\s+(\\w+)\\s*;").matcher(src); m.find(); ) {
                if (clickedGetters.contains(m.group(1))) clicked.add(m.group(2));
            }
            // Direct clicks with no variable, findViewById(R.id.y).setOnClickListener, optionally
            // after a closing cast parenthesis.
            Set<String> ids = matches("findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)\\)?\\s*\\.setOnClickListener", src, 1);
            for (String var : clicked) ids.addAll(idsOf.getOrDefault(var, new HashSet<>()));
            // Every R.layout this file names, excluding android.R.layout, is checked for every
            // clicked id. A file with no clicked ids inflates nothing. An id absent from a layout
            // collects no views and so cannot fail.
            for (String layout : ids.isEmpty() ? new HashSet<String>() : matches("(?<!android\\.)R\\.layout\\.(\\w+)", src, 1)) {
                View root = inflated.computeIfAbsent(layout, l -> inflate(res(l, "layout")));
                for (String id : ids) {
                    List<View> views = new ArrayList<>();
                    collect(root, res(id, "id"), views);
                    for (View v : views) {
                        String place = layout + "/" + id;
                        // A place fails only when its view shows nothing and it is not exempt. The
                        // TreeSet sorts the failures and drops repeats.
                        if (!showsAWordOrAPicture(v) && !SHOWN_BY_CODE.containsKey(place)) {
                            failing.add(place + " " + v.getClass().getSimpleName());
                        }
                    }
                }
            }
        }
        // Comparing with "" rather than asserting emptiness puts the whole failure list into the
        // message.
        assertEquals("clicked views that show neither a word nor a picture", "", String.join("\n", failing));
    }

    private static Set<String> at(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    /** What a call does to a text: w (writes its words), s (shows it) or h (hides it: GONE, INVISIBLE, 8, 4). */
    private static String does(Matcher call) {
        // Group 4 is the method name and group 5 the argument text up to the next semicolon.
        String to = call.group(5);
        // Any method other than setVisibility writes ("w"). setVisibility hides ("h") when its
        // argument is a bare 8 or 4 (View.GONE, View.INVISIBLE) or names GONE or INVISIBLE, and
        // names no VISIBLE outside INVISIBLE. Otherwise it shows ("s"). For example,
        // setVisibility(on ? View.VISIBLE : View.GONE) gives "s".
        return !call.group(4).equals("setVisibility") ? "w" : to.matches("(?s)(\\s*[48]\\s*\\)|.*(GONE|INVISIBLE)).*")
                && !to.matches("(?s).*(?<!IN)VISIBLE.*") ? "h" : "s";
    }

    @Test
    public void everyShownTextNoCodeWritesShowsWordsInItsLayout() throws Exception {
        // a class looks a text up (x = (T) v.findViewById(R.id.y)) in the layouts it names, or, looking it up in the
        // activity it is handed ((Activity) ctx), in those of the classes that make it; where no code writes it in
        // that layout (setText / append / setHint on x, on a getter returning x, or x passed to a method taking a
        // TextView) and the code shows it (VISIBLE) or, laid out shown, never hides it, its words come from the layout
        List<String> sources = sources();
        roundedPicturesTakeTheirRadius();
        // Groups: 1 is "R.id." when the receiver is a direct lookup, 2 the receiver name, 3 what
        // follows it ("()" for a getter, "[…]" for an array element, or closing parentheses), 4
        // the method, 5 the arguments. For example, findViewById(R.id.txt)).setText(s) gives
        // R.id., txt, "))", setText.
        Pattern call = Pattern.compile("(R\\.id\\.)?(\\w+)(\\(\\s*\\)|\\[\\w*\\]|\\s*\\)\\)?)?\\s*\\.\\s*"
                + "(setText|append|setHint|setVisibility)\\s*\\(([^;]*)");
        String layoutRef = "(?<!android\\.)R\\.layout\\.(\\w+)";
        // getterDoes maps getter names to what calls on their results do. done maps "layout/id" to
        // everything any code does to that text. layoutsOf maps class names to the layouts named
        // in files that create them with new.
        Map<String, Set<String>> getterDoes = new HashMap<>(), done = new HashMap<>(), layoutsOf = new HashMap<>();
        Set<String> writers = new HashSet<>();
        for (String src : sources) {
            // A first pass over all sources, since a getter can be called in a different file from
            // the one that defines it.
            for (Matcher m = call.matcher(src); m.find(); ) if ("()".equals(m.group(3))) at(getterDoes, m.group(2)).add(does(m));
            // Every class a file instantiates inherits that file's layouts, which the (Activity)
            // lookup case below draws on.
            for (String made : matches("new\\s+(\\w+)\\s*\\(", src, 1)) at(layoutsOf, made).addAll(matches(layoutRef, src, 1));
            // Names of methods with a parameter whose type name contains TextView, e.g.
            // fill(TextView t, String s). Passing a view to one of them counts as writing it.
            writers.addAll(matches("(\\w+)\\s*\\([^;(){}]*\\b\\w*TextView\\w*\\s+\\w+\\s*[,)]", src, 1));
        }
        Pattern passed = Pattern.compile("\\b(" + String.join("|", writers) + ")\\s*\\(([^;]*)");
        for (String src : sources) {
            Map<String, Set<String>> idsOf = idsOf(src), did = new HashMap<>();
            for (Matcher m = call.matcher(src); m.find(); ) {
                // Each call is recorded under its receiver name, or under "R.id.x" for a direct
                // lookup.
                at(did, m.group(1) == null ? m.group(2) : "R.id." + m.group(2)).add(does(m));
                // Maps the "R.id.x" key to id x, so the loop below treats a direct lookup like a
                // variable.
                if (m.group(1) != null) at(idsOf, "R.id." + m.group(2)).add(m.group(2));
            }
            // Every bare identifier argument to a writer is marked written. For example,
            // fill(txtName, value) marks both txtName and value, while an argument such as a.b()
            // does not match.
            for (Matcher m = passed.matcher(src); m.find(); )
                for (String var : matches("(?:^|,)\\s*(\\w+)\\s*(?=[,)])", m.group(2), 1)) at(did, var).add("w");
            // A field returned by a getter takes on what any file did through that getter.
            for (Matcher m = Pattern.compile("(\\w+)\\s*\\(\\s*\\)\\s*\\{\\s*return\\s+(\\w+)\\s*;").matcher(src); m.find(); )
                at(did, m.group(2)).addAll(at(getterDoes, m.group(1)));
            Set<String> layouts = matches(layoutRef, src, 1);
            // A file that looks views up in an activity it was handed also checks the layouts of
            // the files that create any class it declares.
            if (Pattern.compile("\\(\\(Activity\\)\\s*\\w+\\)\\.findViewById").matcher(src).find())
                for (String c : matches("class\\s+(\\w+)", src, 1)) layouts.addAll(at(layoutsOf, c));
            // Each variable's ids get, in every layout this file names, all that this file does to
            // that variable.
            for (Map.Entry<String, Set<String>> e : idsOf.entrySet())
                for (String id : e.getValue()) for (String l : layouts) at(done, l + "/" + id).addAll(at(did, e.getKey()));
        }
        Map<String, View> inflated = new HashMap<>();
        Set<String> failing = new TreeSet<>();
        for (Map.Entry<String, Set<String>> e : done.entrySet()) {
            String[] place = e.getKey().split("/");
            Set<String> did = e.getValue();
            // Skipped when anything writes the text, or when it is only ever hidden and never
            // shown.
            if (did.contains("w") || did.contains("h") && !did.contains("s")) continue;
            List<View> views = new ArrayList<>();
            // Each layout is inflated once and shared, and every view carrying the id is checked.
            collect(inflated.computeIfAbsent(place[0], l -> inflate(res(l, "layout"))), res(place[1], "id"), views);
            for (View v : views) { // a button is pressed (its words are checked with the clicked views), an edit box typed in
                // Fails a plain TextView (not a Button or EditText) with no hint whose trimmed
                // text is empty or "0", when it is laid out visible or some code shows it. For
                // example, a TextView reading "0" with no writer fails, while one reading "Total"
                // passes.
                if (v instanceof TextView && !(v instanceof Button || v instanceof EditText) && TextUtils.isEmpty(((TextView) v)
                        .getHint()) && ((TextView) v).getText().toString().trim().matches("0?")
                        && (v.getVisibility() == View.VISIBLE || did.contains("s"))) failing.add(e.getKey());
            }
        }
        assertEquals("shown texts that no code writes and that show no words", "", String.join("\n", failing));
    }
}
