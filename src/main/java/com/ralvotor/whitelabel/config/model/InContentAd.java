/*
 * Reads an in-content ad definition whose "type" selects which ids are read: "adsense" reads a
 * client id and a slot, and "dfp" reads a dfp id, both matched case-insensitively. A missing id is
 * stored as "". For any other type only the type is stored, and a null object leaves every field
 * null.
 */
package com.ralvotor.whitelabel.config.model;

import org.json.JSONObject;

public class InContentAd {
    private String type;
    private String slot;
    private String clientId;
    private String dfpId;

    public InContentAd(JSONObject object) {
        if (object != null) {
            // optString gives "" for a missing type, so neither branch below matches.
            String type = object.optString("type");
            setType(type);
            if (type.equalsIgnoreCase("adsense")) {

                String clientId = "";
                try {

                    clientId = object.getString("clientid");

                } catch (Exception e) {

                }

                setClientId(clientId);

                String slot = "";
                try {
                    slot = object.getString("slot");
                } catch (Exception e) {

                }

                setSlot(slot);
            }
            if (type.equalsIgnoreCase("dfp")) {

                String dfpId = "";
                try {
                    dfpId = object.getString("dfpid");
                } catch (Exception e) {

                }

                setDfpId(dfpId);
            }


        }
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDfpId(String dfpId) {
        this.dfpId = dfpId;
    }
}
