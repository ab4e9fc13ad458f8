/*
 * Builds SQL condition text by appending " and ..." fragments taken from view text. It either
 * returns that text alone or formats it into a query template. Every method returns this, so calls
 * chain, and toString renders the result. With the no-arg constructor the text starts as " 1 = 1",
 * so the fragments always follow a valid condition.
 */
package com.lorvinex.fuzxd.utils;

import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.dao.Property;

public class Where {

    private StringBuilder sb = new StringBuilder();

    private String temp = null;
    private String sb2 = null;

    public Where() {
        sb = sb.append(" 1 = 1");
    }

    /**
     * With a template, sb starts empty and the appended fragments fill the template's %s.
     */
    public Where(String temp) {
        this.temp = temp;
    }

    /**
     * For templates with two %s, where sb2 fills the second.
     */
    public Where(String temp, String sb2) {
        this.temp = temp;
        this.sb2 = sb2;
    }

    /**
     * Empty text or "-1" adds nothing; any other text adds an equality test on the column.
     */
    public Where andEqWO(Property property, TextView tv) {
        if (tv.getText().toString().equals("-1")) {
            return appendId(" and %s = '%s'", property, tv);
        } else {
            return append(" and %s = '%s'", property, tv);
        }
    }

    public Where andGeWO(Property property, TextView tv) {
        return append(" and %s >= '%s'", property, tv);
    }

    public Where andGtWO(Property property, TextView tv) {
        return append(" and %s > '%s'", property, tv);
    }

    public Where andLeWO(Property property, TextView tv) {
        return append(" and %s <= '%s'", property, tv);
    }

    public Where andLtWO(Property property, TextView tv) {
        return append(" and %s < '%s'", property, tv);
    }

    public Where andLike(Property property, TextView tv) {
        // %% prints a literal %, so the text abc gives like '%abc%'.
        return append(" and %s like '%%%s%%'", property, tv);
    }

    public Where andLike(Property property, EditText et) {
        return append(" and %s like '%%%s%%'", property, et);
    }



    public Where andEqW(Property property, TextView tv) {

        if (tv.getText().toString().equals("-1")) {
            return appendId(" and %s = '%s'", property, tv);
        } else {
            return append(" and %s = '%s'", property, tv);
        }
    }

    /**
     * Empty text adds nothing. Inside the format's quotes O'Neil is written as 'O''Neil'.
     */
    public Where append(String format, Property property, TextView tv) {
        if (tv.getText().toString().length() != 0) {
            sb.append(String.format(format, property.columnName, quoteValue(tv.getText().toString())));
        }
        return this;
    }

    public Where append(String format, Property property, EditText et) {
        if (et.getText().toString().length() != 0) {
            sb.append(String.format(format, property.columnName, quoteValue(et.getText().toString())));
        }
        return this;
    }

    // 如果为-1，则不显示
    public Where appendId(String format, Property property, TextView tv) {
        if (tv.getText().toString().length() != 0 && !tv.getText().toString().equals("-1")) {
            sb.append(String.format(format, property.columnName, quoteValue(tv.getText().toString())));
        }
        return this;
    }

    public Where append(String format, TextView tv) {
        if (tv.getText().toString().length() != 0) {
            sb.append(String.format(format, quoteValue(tv.getText().toString())));
        }
        return this;
    }

    public Where appendId(String format, TextView tv) {
        if (tv.getText().toString().length() != 0 && !tv.getText().toString().equals("-1")) {
            sb.append(String.format(format, quoteValue(tv.getText().toString())));
        }
        return this;
    }

    /**
     * Doubles each single quote, which is how SQL writes one inside a quoted literal.
     */
    private static String quoteValue(String value) {
        return value.replace("'", "''");
    }

    /**
     * Adds s exactly as given, so any values in it must already be quoted, as generatePcsMap does
     * with sqlEscapeString.
     */
    public Where append(String s) {
        sb.append(s);
        return this;
    }

    @Override
    public String toString() {
        // Without a template only the fragments are returned; otherwise they are formatted into
        // temp, with sb2 as the second argument when it is set.
        return temp == null ? sb.toString() : (sb2 == null ? String.format(temp, sb.toString()) : String.format(temp, sb.toString(), sb2));
    }
}
