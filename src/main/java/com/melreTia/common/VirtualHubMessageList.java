/*
 * An ArrayList of VirtualHubMessage capped at the size given to the constructor. The constructor
 * always replaces the default of 50. A cap of zero or less disables the limit. Only the
 * single-element add is capped; the other insertion methods are inherited unchanged.
 */
package com.melreTia.common;

import java.util.ArrayList;

public class VirtualHubMessageList extends ArrayList<VirtualHubMessage> {

    private static final long serialVersionUID = -2856661192088152165L;
    private Integer mSize = 50;

    public VirtualHubMessageList(Integer maxSize) {
        this.mSize = maxSize;
    }

    @Override
    public boolean add(VirtualHubMessage vir) {

        try {
            if (this.mSize > 0) {
                // Removes from the front until there is room, so the oldest entries go first. For
                // example, with a cap of 50 and 50 entries, index 0 is dropped and the new entry
                // is appended.
                while (this.size() >= this.mSize) {
                    this.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.add(vir);
    }
}
