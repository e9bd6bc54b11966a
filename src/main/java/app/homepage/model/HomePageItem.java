/*
 * Plain data holder for one home-page row: its type, styled label, optional badge count, subtitle
 * and detail. Each of the three constructors fills a different subset of these fields and leaves
 * the rest null. Callers therefore pick the constructor by the fields they need, and readers must
 * expect null in any field a given constructor does not set.
 */
package app.homepage.model;

import android.text.SpannableStringBuilder;

import it.rensarex.identitel.homepage.model.HomePageItemEnum;

public class HomePageItem {
    /**
     * Null unless the item was built with one of the two constructors that take an Integer.
     */
    public Integer badgeCount;
    /**
     * Set only by the constructor whose int parameter comes third and whose last parameter is a
     * String; null otherwise.
     */
    public String detail;
    public SpannableStringBuilder label;
    public HomePageItemEnum itemType;
    public String subtitle;

    public HomePageItem(HomePageItemEnum homePageItemEnum, SpannableStringBuilder spannableStringBuilder, Integer num, int i, String str, String str2, String str3) {
        this.itemType = homePageItemEnum;
        this.label = spannableStringBuilder;
        this.badgeCount = num;
        this.subtitle = str;
    }

    public HomePageItem(HomePageItemEnum homePageItemEnum, SpannableStringBuilder spannableStringBuilder, int i, String str, String str2, String str3, String str4) {
        this.itemType = homePageItemEnum;
        this.label = spannableStringBuilder;
        this.subtitle = str;
        this.detail = str4;
    }

    public HomePageItem(HomePageItemEnum homePageItemEnum, SpannableStringBuilder spannableStringBuilder, int i, Integer num) {
        this.itemType = homePageItemEnum;
        this.label = spannableStringBuilder;
        this.badgeCount = num;
    }
}
