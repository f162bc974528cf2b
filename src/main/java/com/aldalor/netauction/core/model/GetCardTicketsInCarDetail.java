/*
 * Holds two string lists, available and grant, each paired with its own visibility flag.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class GetCardTicketsInCarDetail implements Serializable {
    private List<String> available;
    private List<String> grant;
    /**
     * The flags are stored apart from the lists and start false. An empty or null list does not
     * change them automatically.
     */
    private boolean availableIsVisible;
    private boolean grantIsVisible;

    public List<String> getAvailable() {
        return available;
    }

    public void setAvailable(List<String> available) {
        this.available = available;
    }

    public List<String> getGrant() {
        return grant;
    }

    public void setGrant(List<String> grant) {
        this.grant = grant;
    }

    /**
     * Named with the isX pattern on a field that already starts with is. Bean tools that map by
     * name therefore see a property called availableIsVisible.
     */
    public boolean isAvailableIsVisible() {
        return availableIsVisible;
    }

    public void setAvailableIsVisible(boolean availableIsVisible) {
        this.availableIsVisible = availableIsVisible;
    }

    public boolean isGrantIsVisible() {
        return grantIsVisible;
    }

    public void setGrantIsVisible(boolean grantIsVisible) {
        this.grantIsVisible = grantIsVisible;
    }
}
