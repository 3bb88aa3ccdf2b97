/*
 * Checks that DateFormatter reads and writes day/month/year strings. reformat must give null for
 * an empty string, a null string and a null date.
 */
package cc.ewan.genes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateFormatterTest {

    @Test
    public void parsesAndFormatsDayMonthYear() throws ParseException {
        DateFormatter formatter = new DateFormatter("03/04/1902");
        // "03/04/1902" is the third of April: the day comes first and months count from one.
        assertEquals(new GregorianCalendar(1902, Calendar.APRIL, 3).getTime(), formatter.getDate());
        assertEquals("03/04/1902", DateFormatter.reformat(formatter.getDate()));
    }

    @Test
    public void givesNullForAnEmptyStringOrANullDate() throws ParseException {
        assertNull(DateFormatter.reformat(""));
        assertNull(DateFormatter.reformat((String) null));
        assertNull(DateFormatter.reformat((java.util.Date) null));
    }
}
