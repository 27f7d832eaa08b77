/*
 * Groups the four contracts of the messages screen: Views is what the fragment offers the
 * presenter, Menu is what the host activity offers the fragment, Data is the source of NewsInfo
 * lists, and UserActions is the call that starts loading.
 */
package gbs.rizki.elsa;

import android.app.Activity;

import java.util.List;

public interface NewsInfoInterface {

    interface Views {

        void showMessageList(List<NewsInfo> infoList);

        void showMessageDetail(NewsInfo msgInfo);

        Activity getMyActivity();

        void showProgressDialog();

        void dismissProgressDialog();

    }

    interface Menu {

        void onNotificationBtnClick();

        void setTotalNotification(int total);

    }

    interface Data {

        List<NewsInfo> getAllNewsInfo();

    }

    interface UserActions {

        void loadMessages();

    }
}
