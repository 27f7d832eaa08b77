/*
 * An ArrayList of point elements that also keeps each element's prev and next links in step as
 * elements are inserted, so the sync code can walk from a point to its neighbours. Appending links
 * the new element after the last one. Inserting inside the list splices it between its neighbours.
 * Head elements break the chain: they are not linked back to the element before them.
 */
package com.norronex.xuni.flexchart.plotter.elements.line;

import java.util.ArrayList;

/**
 * PointPlottedElementLinkedList extends ArrayList<PointPlottedElement>, with link info inserted to help sync process during data change.
 */
public class PointPlottedElementLinkedList extends ArrayList<PointPlottedElement> {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean add(PointPlottedElement itemToAdd){
        super.add(itemToAdd);
        // The first element has nothing to link to, and a head starts a new chain, so neither gets
        // a prev link.
        if (this.size() > 1 && !itemToAdd.isHead()) {
            PointPlottedElement last = this.get(this.size() - 2);
            last.next = itemToAdd;
            itemToAdd.prev = last;
        }
        return true;
    }

    @Override
    public void add(int index, PointPlottedElement itemToAdd){
        // Inserting at the end goes through add so that the same linking rules apply.
        if(index == super.size()) {
            add(itemToAdd);
        }else {
            super.add(index, itemToAdd);
            if (this.size() > 1) {
                PointPlottedElement nextLink = null;
                PointPlottedElement prevLink = null;
                // At index 0 only the forward link is set; the element that now follows keeps its
                // existing prev.
                if(index == 0){
                    nextLink = super.get(1);
                    itemToAdd.next = nextLink;
                }else {
                    nextLink = this.get(index + 1);
                    prevLink = this.get(index - 1);
                    if(!itemToAdd.isHead()){
                        itemToAdd.prev = prevLink;
                        prevLink.next = itemToAdd;
                        // When the following element is a head, the chain ends at the new element,
                        // so its next is cleared rather than linked into the next chain.
                        if(!nextLink.isHead()){
                            itemToAdd.next = nextLink;
                            nextLink.prev = itemToAdd;
                        } else {
                            itemToAdd.next = null;
                        }
                    }else if(itemToAdd.isFiller){
                        // A head that is a filler becomes the start of the chain in front of the
                        // following element; a head that is not a filler gets no links here.
                        itemToAdd.prev = null;
                        itemToAdd.next = nextLink;
                        nextLink.prev = itemToAdd;
                    }
                }
            }
        }
    }
}
