/*
 * A serializable holder of a single chapter id string, with a getter.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;

public class Chapter implements Serializable {
    public String id;

    public String getId() {
        return id;
    }
}
