package com.albetix.phone.activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * The pay-region chooser. Only its selection is used here (the charge page reports the region's
 * country code); until a region is chosen it is the device's country.
 */
public class CountryFilterActivity extends AppCompatActivity {

    private static PayRegion sSelectedPayRegion;

    public static PayRegion getSelectedPayRegion() {
        if (sSelectedPayRegion == null) {
            sSelectedPayRegion = new PayRegion(Locale.getDefault().getCountry());
        }
        return sSelectedPayRegion;
    }

    public static class PayRegion {

        private final String countryCode;

        public PayRegion(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
