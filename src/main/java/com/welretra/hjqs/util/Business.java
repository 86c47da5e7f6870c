/*
 * A brand as read from the server: id, name, sort key and its sub-categories, a list that starts
 * empty rather than null.
 */
package com.welretra.hjqs.util;

import java.util.ArrayList;

//品牌
public class Business {
    public String id = null;
    public String businessName = null;
    public String businessSortId = null;
    public ArrayList<SubCategory> subcategory = new ArrayList<SubCategory>();
}
