/*
 * Declares two contracts for report input screens: the host activity's continue and cancel
 * actions, and each input fragment's values, type tag and data load.
 */
package gbs.rizki.report;

import java.util.ArrayList;

public interface InterfaceReportlist {
    public interface RequiredActivityOps{
        public void continueCreateReport();
        public void cancelCreateReport();
    }

    public interface FragmentOps{
        public ArrayList<String> getRequiredValue();
        public String getFragmentType();
        public void loadDataAsync();
    }
}
