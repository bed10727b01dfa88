/*
 * Unit checks for the shared helpers: week arithmetic and time formatting in DateUtil, phone and
 * ID-card validation, digit extraction, file creation, and cutting a field out of a reply string.
 * Each test calls the helpers directly with fixed inputs and compares the results, so none needs a
 * device or depends on another test.
 */
package com.velrezo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.utils.FileUtils;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.utils.RSAHelper;
import com.velrezo.common.utils.RegexUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The checks and date rules the screens rest on. */
public class CommonRulesTest {

    @Test
    public void weeksRunMondayToSundayAndPageBackwards() {
        // 2026-12-17 is a Thursday, so its week runs from Monday 12-14 to Sunday 12-20. Passing
        // that Sunday itself must give the same week, not the next one.
        assertEquals(Arrays.asList("2026-12-14", "2026-12-20"), DateUtil.getMondayAndSunday("2026-12-17"));
        assertEquals(Arrays.asList("2026-12-14", "2026-12-20"), DateUtil.getMondayAndSunday("2026-12-20"));
        // A count of 2 goes two weeks back from Monday 12-14, landing on Monday 11-30.
        assertEquals("2026-11-30", DateUtil.getWeekStartDay(2, "2026-12-17"));
        // A negative count pages forward: three weeks after 12-14 is 2027-01-04, and that Monday's
        // week must start on itself.
        assertEquals("2027-01-04", DateUtil.getMondayAndSunday(DateUtil.getWeekStartDay(-3, "2026-12-17")).get(0));
        // 3665 s is 1 h, 1 min and 5 s, each part padded to two digits.
        assertEquals("01:01:05", DateUtil.secToTime(3665));
    }

    @Test
    public void phoneAndIdCardChecks() {
        assertTrue(PatternTool.isMobile("13812345678"));
        // A number fails when its second digit is 2 or when it has only ten digits. The mask keeps
        // the first three and last four digits.
        assertFalse(PatternTool.isMobile("12812345678"));
        assertFalse(PatternTool.isMobile("1381234567"));
        assertEquals("138****5678", PatternTool.settingPhone("13812345678"));
        assertTrue(PatternTool.isIDCardNo("11010519491231002X"));
        // This is the valid number from above with a final 1 instead of X, so the check character
        // is rejected. The next one is refused for month 13.
        assertFalse(RegexUtils.isIdCard("110105194912310021"));
        assertFalse(RegexUtils.isIdCard("11010519491331002X"));
        assertEquals("9", RegexUtils.getNum("剩余 9次"));
        // With no digit in the text the result is an empty string, not null.
        assertEquals("", RegexUtils.getNum("剩余"));
    }

    @Test
    public void newPathEndingInASeparatorIsMadeADirectory() throws Exception {
        File root = Files.createTempDirectory("files").toFile();
        // Neither a nor b exists yet, so a path with a trailing separator must create the whole
        // chain of folders.
        assertTrue(FileUtils.createNewFile(root + "/a/b/").isDirectory());
        assertTrue(FileUtils.createNewFile(root + "/a/c.txt").isFile());
    }

    @Test
    public void webServiceReplyFields() {
        String reply = "<r><code>200</code><msg>ok</msg></r>";
        assertEquals("200", RSAHelper.getMiddle(reply, "<code>", "</code>"));
        // When the marker pair is missing, the result is an empty string.
        assertEquals("", RSAHelper.getMiddle(reply, "<url>", "</url>"));
    }
}
