/*
 * Loads the message list off the main thread for a Views and hands it back. loadMessages starts a
 * TaskLoadMessages that first shows the progress dialog, then calls Data.getAllNewsInfo in the
 * background. Back on the main thread it passes the list to showMessageList before dismissing the
 * progress dialog.
 */
package gbs.rizki.elsa;

import android.os.AsyncTask;
import android.os.Build;

import java.util.List;

public class NewsInfoPresenter
        implements NewsInfoInterface.UserActions {

    private NewsInfoInterface.Views mView;
    private NewsInfoInterface.Data mModel;

    public NewsInfoPresenter(NewsInfoInterface.Views view, NewsInfoInterface.Data model) {
        mView = view;
        mModel = model;
    }

    /**
     * Metode ini untuk memproses ambil data messages dari server secara asynchronous
     */
    @Override
    public void loadMessages() {
        TaskLoadMessages task = new TaskLoadMessages(mView, mModel);
        // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the pool executor
        // keeps this load from queueing behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    static class TaskLoadMessages extends AsyncTask<String, String, String> {

        private NewsInfoInterface.Views view;
        private NewsInfoInterface.Data model;
        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask runs those two calls in
         * that order, which makes the handoff through this field work.
         */
        private List<NewsInfo> list;

        public TaskLoadMessages(NewsInfoInterface.Views view, NewsInfoInterface.Data model) {
            this.view = view;
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            view.showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            list = model.getAllNewsInfo();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            view.showMessageList(list);
            view.dismissProgressDialog();
        }
    }
}
