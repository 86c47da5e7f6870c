/*
 * A category as read from the server: id, name, parent id, sort key and sub-categories. The
 * sub-category list starts empty rather than null.
 */
package com.welretra.hjqs.util;

import java.util.ArrayList;

//分类
public class Category {
    public String categoryId = null;
    public String categoryName = null;
    public String categoryParentId = null;
    public String categorySortId = null;
    public ArrayList<SubCategory> subcategory = new ArrayList<SubCategory>();
}
