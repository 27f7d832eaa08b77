package com.norronex.xuni.flexgrid;

import android.view.View;
import android.widget.FrameLayout;

import com.norronex.xuni.core.EventArgs;

public class DetailCellCreatedEventArgs extends EventArgs {
    /**
     * Gets a reference to the row displaying the details cell being created.
     */
    public final GridRow row;

    /**
     * Gets the container View used to hold the Form created in the DetailCellCreated event.
     */
    public final FrameLayout parentView;
    /**
     * Stays null until setContent is called.
     */
    View content;

    /**
     * @param row the row displaying the details cell
     * @param parentView the container View for the details content
     */
    public DetailCellCreatedEventArgs(GridRow row, FrameLayout parentView) {

        // Both values are fixed at construction; only content can change later.
        this.row = row;
        this.parentView = parentView;
    }

    /**
     * Gets the Form created by the Detail Form for that row.
     *
     * @return Returns derieved version of View
     */
    public View getContent() {
        return content;
    }

    /**
     * Stores the View returned by getContent; the container is not touched here.
     */
    public void setContent(View content) {
        this.content = content;
    }
}
