package com.sun.emp.admin.gui.gbb;

/**
 * Implemented by components that can describe their current position
 * (for example the selected tab or item) as a location string and
 * restore that position from such a string.
 */
public interface Locatable {

        /**
         * Restores the position described by a string from getLocationString.
         */
        public void setLocationString(String locationString);
        
        public String getLocationString();
}
