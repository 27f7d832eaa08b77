/*
 * Drives a detail view that pages between a menu picture and, when a video name is given, a
 * looping video, inside a ViewPager found in the hosting Activity. The constructor looks up the
 * pager and indicator views, so the Activity's layout must already hold them. A caller then uses
 * one of the two setVariableAndShow methods. Each stores the texts and flags in fields, builds the
 * video's content Uri and installs a fresh adapter, which reads those fields while inflating each
 * page. Page changes switch the indicator dots and start or pause the video.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.io.File;

public class FungsiTampilImageDanVideoDetailMenu {
    Context ctx;

    /**
     * An empty name means no video: the pager gets one page and the indicator row is hidden.
     */
    String videoMenu = "";
    String imgMenu = "";
    String hexColor = "";
    String hargaDitampilan = "";
    String judulDitampilkan = "";

    /**
     * When true, instantiateItem leaves the guest-menu overlays at their layout defaults and
     * ignores isRecommended and isOutOfOrder.
     */
    boolean isPOS = true;

    boolean isRecommended = false;
    boolean isOutOfOrder = false;

    /**
     * Built from videoMenu in initVariable and read by playVideo; an empty videoMenu leaves the
     * previous Uri in place.
     */
    Uri videoFile;
    ViewPager viewPager;
    RelativeLayout rl_indikator;
    ImageView iv_ind_1, iv_ind_2;
    CustomPagerDetailMenuGambarVideo pagerAdapter;

    /**
     * The Context is cast to Activity in initLayout, so any other kind of Context throws
     * ClassCastException.
     */
    public FungsiTampilImageDanVideoDetailMenu(Context _ctx){
        ctx = _ctx;
        initLayout();
    }

    // POS PARAM
    public void setVariableAndShowPOS(String _videoMenu, String _imgMenu, String _hexColor, String harga, String judul){
        videoMenu = _videoMenu;
        imgMenu = _imgMenu;
        hexColor = _hexColor;
        hargaDitampilan = harga;
        judulDitampilkan = judul;

        // Recommended and out-of-stock flags from an earlier guest call stay in the fields but are
        // not read in POS mode.
        isPOS = true;

        initVariable();
    }

    // GUEST MENU PARAM
    public void setVariableAndShowGuestMenu(String _videoMenu, String _imgMenu, String harga, String judul, boolean _isReccomended, boolean _isOutOfOrder){
        // hexColor is not set here, so guest mode keeps whatever colour an earlier POS call
        // stored, or none if there was no such call.
        videoMenu = _videoMenu;
        imgMenu = _imgMenu;
        hargaDitampilan = harga;
        judulDitampilkan = judul;

        isRecommended = _isReccomended;
        isOutOfOrder = _isOutOfOrder;

        isPOS = false;

        initVariable();
    }

    private void initLayout(){
        viewPager = (ViewPager) ((Activity) ctx).findViewById(R.id.vp_gambar_video);
        rl_indikator = ((Activity) ctx).findViewById(R.id.rl_indikator);
        iv_ind_1 = ((Activity) ctx).findViewById(R.id.iv_ind_1);
        iv_ind_2 = ((Activity) ctx).findViewById(R.id.iv_ind_2);
    }

    private void initVariable(){
        if(!videoMenu.equals("")){
            // The file must lie under a path declared for this FileProvider authority in the
            // manifest, otherwise getUriForFile throws IllegalArgumentException.
            File mediaFile = new File(Setting_variabel_OC.alamatVideoMenuLocal + videoMenu);
            videoFile = FileProvider.getUriForFile(
                    ctx,
                    "gbs.omegabiz.cloud.provider",
                    mediaFile);
            rl_indikator.setVisibility(View.VISIBLE);
        } else {
            rl_indikator.setVisibility(View.GONE);
        }

        setAdapterViewPager();
    }

    private void setAdapterViewPager(){
        // One page (image only) without a video, two with one: the image at index 0 and the video
        // at index 1.
        pagerAdapter = new CustomPagerDetailMenuGambarVideo(videoMenu.equals("") ? 1 : 2);
        viewPager.setAdapter(pagerAdapter);

        // The listener reads the pagerAdapter field, so it acts on the adapter installed most
        // recently.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Index 1 exists only when there is a video; selecting it starts playback and
                // lights the second dot, while any other index lights the first dot and pauses.
                if(index == 1){
                    pagerAdapter.playVideo();

                    iv_ind_1.setImageResource(R.drawable.tab_indicator_default);
                    iv_ind_2.setImageResource(R.drawable.tab_indicator_selected);
                } else {
                    iv_ind_1.setImageResource(R.drawable.tab_indicator_selected);
                    iv_ind_2.setImageResource(R.drawable.tab_indicator_default);

                    pagerAdapter.stopVideo();
                }
            }

            @Override
            public void onPageScrolled(int page, float x, int y) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    class CustomPagerDetailMenuGambarVideo extends PagerAdapter {

        VideoView vv = null;
        MediaController mediaController;

        int jmlIsi;

        public CustomPagerDetailMenuGambarVideo(int jumlahIsi){
            jmlIsi = jumlahIsi;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every existing page as gone on
            // notifyDataSetChanged, so pages are inflated again instead of reused.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return jmlIsi;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by their root view, which instantiateItem returns as the page
            // object.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e("reload viewpager"+position, "reload");
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Both pages share one layout; the position decides which of its two sections is
            // visible.
            View view = inflater.inflate(R.layout.detail_menu_gambar_item, container, false);
            RelativeLayout rl_img_menu = (RelativeLayout) view.findViewById(R.id.rl_img_menu);
            RelativeLayout rl_vv_menu = (RelativeLayout) view.findViewById(R.id.rl_vv_menu);

            if(position == 0){
                ImageView img_pict = (ImageView) view.findViewById(R.id.img_pict);

                TextView txt_harga = (TextView) view.findViewById(R.id.txt_harga);
                TextView txt_nama_menu = (TextView) view.findViewById(R.id.txt_nama_menu);

                rl_img_menu.setVisibility(View.VISIBLE);
                rl_vv_menu.setVisibility(View.GONE);

                RelativeLayout rl_gm_1 = (RelativeLayout) view.findViewById(R.id.rl_gm_1);
                RelativeLayout rl_gm_2 = (RelativeLayout) view.findViewById(R.id.rl_gm_2);

                RelativeLayout rl_recommended = view.findViewById(R.id.rl_recommended);
                ImageView icon_oos = view.findViewById(R.id.icon_oos);

                if(!isPOS) {
                    rl_gm_1.setVisibility(View.VISIBLE);
                    rl_gm_2.setVisibility(View.VISIBLE);

                    rl_recommended.setVisibility(isRecommended ? View.VISIBLE : View.GONE);
                    icon_oos.setVisibility(isOutOfOrder ? View.VISIBLE : View.GONE);

                }

                // IMAGEVIEW
                if(!imgMenu.equals("")&&!imgMenu.equals("null")){
                    // An image name counts as absent when empty or the literal text "null".
                    // Otherwise FungsiUmum turns it into a URL for the shared loader. Without an
                    // image, a non-empty hexColor paints the background, and Color.parseColor
                    // throws IllegalArgumentException on a malformed value.
                    FungsiUmum f = new FungsiUmum(ctx);
                    String urlImg = f.getImageEx(imgMenu);

                    Login_Activity.imgLoaderCB.DisplayImage(urlImg,  img_pict);
                } else {
                    if(!hexColor.equals("")) {
                        img_pict.setBackgroundColor(Color.parseColor(hexColor));
                    }
                }

                // HARGA
                txt_harga.setText(hargaDitampilan);

                // JUDUL
                txt_nama_menu.setText(judulDitampilkan);
            } else {
                rl_img_menu.setVisibility(View.GONE);
                rl_vv_menu.setVisibility(View.VISIBLE);

                // Only the video page sets vv, so playVideo and stopVideo do nothing until that
                // page has been created.
                vv = view.findViewById(R.id.vv_menu);

                // replay the video when it finishes
                vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        // Restarting from the completion callback makes the video loop for as long
                        // as the page exists.
                        playVideo();
                    }
                });
            }

            container.addView(view);

            return view;
        }

        public void playVideo(){
            if(vv!=null){
                vv.setMediaController(mediaController);
                // Setting the URI on every call makes playback start from the beginning, not
                // resume where stopVideo paused it.
                vv.setVideoURI(videoFile);
                vv.requestFocus();

                Log.e("Video","Video Start");

                vv.start();
            }
        }

        public void stopVideo(){
            if(vv!=null){
                // Pause keeps the player alive, but the next playVideo reloads the URI anyway.
                vv.pause();
            }
        }
    }
}
