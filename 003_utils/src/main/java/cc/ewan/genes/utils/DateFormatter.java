/*
 * Converts between Date values and day/month/year strings like 25/12/2020, keeping both forms of
 * one value. Each constructor stores the form it is given and derives the other through the
 * matching static reformat, and both reformat methods map null to null.
 */
package cc.ewan.genes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    private Date date;
    private String string;

    public DateFormatter(Date date) {
        this.date = date;
        this.string = reformat(date);
    }

    public DateFormatter(String string) throws ParseException {
        this.string = string;
        this.date = reformat(string);
    }

    public static Date reformat(String string) throws ParseException {
        if (string == null || "".equals(string))
            return null;
        // A new formatter is built on each call because SimpleDateFormat holds mutable state and
        // is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.parse(string);
    }

    public static String reformat(Date date) {
        if (date == null)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(date);
    }

    public Date getDate() {
        if (date == null)
            return null;
        // Returns a copy so callers cannot change the stored date.
        return (Date) date.clone();
    }

    public String getString() {
        return string;
    }
}
