/*
 * Keeps the landscape guest menu's selected category tab in step with the horizontal scroll
 * position. On each scroll change it looks at the category layouts around the selected tab and
 * works out the scroll X at which each one counts as reached. From that it picks the tab index to
 * select. It reads and writes static state in ActivityGuestMenuLandscape and
 * FrameGuestMenuLandscape. tab_klik marks a scroll driven by a tab tap, and tab_klik_to_false
 * makes the next callback only reset the flags instead of choosing a tab.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

public class CustomHorizontalScrollview extends HorizontalScrollView {
    public CustomHorizontalScrollview(Context context) {
        super(context);
    }

    public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

    Log.i("Scrolling", "X from [" + oldl + "] to [" + l + "]");
        super.onScrollChanged(l, t, oldl, oldt);
        int batasScroll;
        Log.e("geser", "" + l);
        RelativeLayout tag;

        tag = ((RelativeLayout) FrameGuestMenuLandscape.rl_isi.findViewById(FrameGuestMenuLandscape.id_rl.get(0)));
        int x = l;

        if(!ActivityGuestMenuLandscape.tab_klik_to_false){
                Log.e("tab_klik_to_false", "false");
                int pos_tab = ActivityGuestMenuLandscape.actionBar.getSelectedNavigationIndex();
                Log.i("pos_tab", "" + pos_tab);
                int posf = 0;

                // check the previous, current and next category layouts around the selected tab
                for (int a = 0; a < 3; a++) {
                    RelativeLayout temp = null;
                    int j;
                    // For a tab p of 2 or more, pass 0 checks layout p-2, pass 1 layout p-1 and
                    // pass 2 layout p. Tab 0 skips pass 0 and leaves temp null in pass 1. Tab 1
                    // leaves temp null in pass 0, and the last tab skips pass 2.
                    if(a==0){
                        if(pos_tab==0){continue;}else if(pos_tab==1){j = pos_tab;}
                        else{j = pos_tab - 2;
                            temp = ((RelativeLayout) FrameGuestMenuLandscape.rl_isi.findViewById(FrameGuestMenuLandscape.id_rl.get(j)));}
                    }else if(a==1){
                        if(pos_tab==0){j = pos_tab;}
                        else{j = pos_tab - 1;
                            temp = ((RelativeLayout) FrameGuestMenuLandscape.rl_isi.findViewById(FrameGuestMenuLandscape.id_rl.get(j)));}
                    }else{
                        if(pos_tab==ActivityGuestMenuLandscape.listKategori.size()-1){continue;}
                        else{j = pos_tab;
                            temp = ((RelativeLayout) FrameGuestMenuLandscape.rl_isi.findViewById(FrameGuestMenuLandscape.id_rl.get(j)));}
                    }

                    // A pass with no layout resets posf to 0, discarding anything earlier passes
                    // set; later passes can still raise it.
                    if (temp == null) {
                        Log.e("temp", "null");
                        posf = 0;

                    } else {
                        // scroll position at which this layout counts as reached
                        batasScroll = (temp.getLeft() + ActivityGuestMenuLandscape.h1+50+FrameGuestMenuLandscape.dpToPx(50) + ActivityGuestMenuLandscape.ukuranimagepluspadding)-ActivityGuestMenuLandscape.widthscreen;

                        // The boundary is used as a distance, so a negative value is flipped, e.g.
                        // -300 becomes 300.
                        if(batasScroll<0){
                            batasScroll=batasScroll*-1;
                        }


                        Log.i("pos " + a, j + ";" + x + ";" + batasScroll);

                        // Passes go in rising j, so the last pass whose boundary x has reached
                        // sets posf. Example: with tab 3, x past the boundaries of layouts 1 and 2
                        // but not 3 gives posf 3.
                        if (x >= batasScroll) {
                            posf = j + 1;
                            Log.i("pos masuk sama", posf + ";" + x + ";" + batasScroll);
                        }
                        Log.e("hscroll_onscroll", "true");
                        ActivityGuestMenuLandscape.hscroll_onscroll = true;

                        // With no tab tap pending, each layout visited is set back to wrap its
                        // content width.
                        if(!ActivityGuestMenuLandscape.tab_klik){
                            Log.e("tab_klik", "false");

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) temp.getLayoutParams();
                            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            temp.setLayoutParams(layoutParams);
                        }else{
                            Log.e("scrollX pos " + posf, "" + x+";"+(temp.getLeft() + ActivityGuestMenuLandscape.ukuranimagepluspadding));
                            // During a tap-driven scroll, arriving exactly at the layout's left
                            // edge plus the image size ends tap mode. The flags flip so the next
                            // callback is skipped, the tab is selected and the remaining passes
                            // are not checked.
                            if (x == (temp.getLeft() + ActivityGuestMenuLandscape.ukuranimagepluspadding) ) {
                                Log.e("tab_klik", "true-false");

                                ActivityGuestMenuLandscape.tab_klik = false;
                                ActivityGuestMenuLandscape.tab_klik_to_false = true;
                                ActivityGuestMenuLandscape.actionBar.setSelectedNavigationItem(posf);
                                break;
                            }
                        }


                    }

                }
            Log.i("pos", "" + posf);
            // Also runs after the break, so in that case the tab is selected twice in one
            // callback.
            ActivityGuestMenuLandscape.actionBar.setSelectedNavigationItem(posf);
        }else{
            Log.e("tab_klik_to_false", "true-false");
            // This callback only clears the flags; no tab is chosen for this scroll step.
            ActivityGuestMenuLandscape.tab_klik_to_false = false;
            if (ActivityGuestMenuLandscape.tab_klik)
                ActivityGuestMenuLandscape.tab_klik = false;
        }
    }

}
