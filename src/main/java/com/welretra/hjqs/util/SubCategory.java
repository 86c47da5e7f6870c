/*
 * Holds one subcategory's id, name, parent id and sort order.
 */
package com.welretra.hjqs.util;

//子分类
public class SubCategory {
    public String subCategoryId = null;
    public String subCategoryName = null;
    public String subCategoryParentId = "";
    public String subCategorySortId = null;
}
