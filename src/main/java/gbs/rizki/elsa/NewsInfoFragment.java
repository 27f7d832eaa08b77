/*
 * Shows the current messages in a non-cancelable dialog with one OK button, and opens a second
 * dialog with the details of a tapped message. onCreateDialog builds the views, the adapter and
 * the click listener. onStart then creates a repository and a presenter, whose background task
 * calls showProgressDialog, then showMessageList and dismissProgressDialog on this fragment. The
 * loaded count is kept in Login_Activity.listNewsInfoCount and handed to the hosting activity on
 * dismiss, so that activity must implement NewsInfoInterface.Menu.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.master.Utility;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoFragment extends DialogFragment
        implements NewsInfoInterface.Views {

    private View mView;
    private List<NewsInfo> mListNewsInfo;
    private ListView mMessages;
    private NewsInfoAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    private final int mLayout = R.layout.dialog_notification;
    private final int mListLayout = R.id.lv_notification;
    private final int mItemListLayout = R.layout.list_item_notification;
    private final int mItemListDetailLayout = R.layout.dialog_notification_detail;
    private final String mTitle = "MESSAGES";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mView = getMyView(mLayout);

        // The order matters: initVariable creates the adapter and initWidget finds the list view,
        // and initListener needs both before it can attach them.
        initVariable();
        initWidget();
        initListener();

        setCancelable(false);
        return buildDialog(mTitle, mView).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading runs on every start, so each time the dialog returns to the foreground the list
        // is fetched again and replaces the old contents.
        getMessages();
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * NewsInfoInterface.Menu; the value passed is the count that showMessageList stores.
     */
    @Override
    public void onDismiss(DialogInterface dialog){
        ((NewsInfoInterface.Menu) getMyActivity()).setTotalNotification(
                Login_Activity.listNewsInfoCount
        );
        super.onDismiss(dialog);
    }

    private AlertDialog.Builder buildDialog(String title, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        // An empty title leaves the builder without one, which is how showMessageDetail gets a
        // dialog with no title.
        if (!title.equals("")) builder.setTitle(title);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder;
    }

    private View getMyView(int layout) {
        return getMyActivity().getLayoutInflater().inflate(layout, null, false);
    }

    private void initVariable() {
        // showMessageList edits this list in place and then calls notifyDataSetChanged on the
        // adapter built over it.
        mListNewsInfo = new ArrayList<>();
        mAdapter = new NewsInfoAdapter(getMyActivity(), mItemListLayout, mListNewsInfo);
    }

    private void initWidget() {
        mMessages = (ListView) mView.findViewById(mListLayout);
        mProgressDialog = new ProgressDialog(getMyActivity());
        mProgressDialog.setCancelable(false);
    }

    private void initListener() {
        mMessages.setOnItemClickListener(onMessageClickListener);
        mMessages.setAdapter(mAdapter);
    }

    private void getMessages() {
        NewsInfoInterface.Data model = new NewsInfoRepository(getMyActivity());
        NewsInfoInterface.UserActions presenter = new NewsInfoPresenter(this, model);
        presenter.loadMessages();
    }

    /* Interface Views START */
    @Override
    public void showMessageList(List<NewsInfo> listNewsInfo) {
        // Clearing and refilling in place, rather than assigning a new list, keeps the object the
        // adapter was given; removeAll with the list itself empties it.
        mListNewsInfo.removeAll(mListNewsInfo);
        mListNewsInfo.addAll(listNewsInfo);
        mAdapter.notifyDataSetChanged();
        // This static count is what onDismiss later reports to the activity.
        Login_Activity.listNewsInfoCount = listNewsInfo.size();
    }

    private AdapterView.OnItemClickListener onMessageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewsInfo msgInfo = (NewsInfo) parent.getItemAtPosition(position);
            showMessageDetail(msgInfo);
        }
    };

    @Override
    public void showMessageDetail(NewsInfo msgInfo) {
        View view = getMyView(mItemListDetailLayout);
        TextView txvJudul = (TextView) view.findViewById(R.id.txv_judul);
        TextView txvTgl = (TextView) view.findViewById(R.id.txv_tanggal);
        TextView txvKet = (TextView) view.findViewById(R.id.txv_keterangan);

        txvJudul.setText(msgInfo.getmTitle());
        // The start date is passed to Utility.formatDate with yyyy-MM-dd HH:mm:ss as the source
        // pattern and dd/MM/yyyy as the target pattern.
        txvTgl.setText(Utility.formatDate(msgInfo.getmTglMulai(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
        txvKet.setText(msgInfo.getmKeterangan());

        // Each tap builds and shows a new dialog; its OK button dismisses only that dialog and
        // leaves the list dialog open.
        buildDialog("", view).create().show();
    }

    @Override
    public Activity getMyActivity() {
        return getActivity();
    }

    @Override
    public void showProgressDialog() {
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // The isShowing check lets this run even when the progress dialog is not on screen.
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }
    /* Interface Views END */

}
