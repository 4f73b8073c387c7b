/*
 * The signed-in customer's data as parsed from the API answer. Name, email, gender, city and login
 * type have setters and can be changed on the object; id, token, emailHash, the free-shipping
 * texts and stats only have getters. Object fields stay null when the answer lacks them, the
 * primitives false or 0.
 */
package ch.mitaza.android.networking.models.account;

import androidx.annotation.NonNull;

/**
 * The signed-in customer as the API sends it (GET v3/user, and inside the session answer).
 */
public class UserNM {
    private String id;
    private String email;
    private String firstname;
    private String lastname;
    private String gender;
    private String city;
    private int loginType;
    private boolean freeShipping;
    private String freeShippingMessage;
    private String freeShippingDisclaimer;
    /**
     * The remaining days arrive as text, not as a number.
     */
    private String freeShippingRemainingDays;
    private String emailHash;
    private String stIframe;
    private String token;
    /**
     * Null when the answer has no stats; toString then shows stats=null.
     */
    private StatsNM stats;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean hasFreeShipping() {
        return freeShipping;
    }

    public String getFreeShippingMessage() {
        return freeShippingMessage;
    }

    public String getFreeShippingDisclaimer() {
        return freeShippingDisclaimer;
    }

    public String getFreeShippingRemainingDays() {
        return freeShippingRemainingDays;
    }

    public String getEmailHash() {
        return emailHash;
    }

    public String getStIframe() {
        return stIframe;
    }

    public String getToken() {
        return token;
    }

    public StatsNM getStats() {
        return stats;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only id, city, login type, the free-shipping flag and remaining days, and the
        // stats; email, names, gender, emailHash, token and stIframe are left out of the text.
        return "UserNM{id=" + id + ", city=" + city + ", loginType=" + loginType
                + ", freeShipping=" + freeShipping + ", freeShippingRemainingDays=" + freeShippingRemainingDays
                + ", stats=" + stats + "}";
    }

    /**
     * Order history figures of the customer.
     */
    public static class StatsNM {
        /**
         * Credit is a double and can hold fractions; the other three figures are whole counts that
         * default to 0.
         */
        private double credit;
        private int totalOrders;
        private int daysAfterLastPurchase;
        private int daysSinceSignUp;

        public double getCredit() {
            return credit;
        }

        public int getTotalOrders() {
            return totalOrders;
        }

        public int getDaysAfterLastPurchase() {
            return daysAfterLastPurchase;
        }

        public int getDaysSinceSignUp() {
            return daysSinceSignUp;
        }

        @NonNull
        @Override
        public String toString() {
            // All four figures go into the text, credit as a double, e.g. credit=12.5.
            return "StatsNM{credit=" + credit + ", totalOrders=" + totalOrders
                    + ", daysAfterLastPurchase=" + daysAfterLastPurchase + ", daysSinceSignUp=" + daysSinceSignUp + "}";
        }
    }
}
