package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.core.model.DateRanged;
import com.elvavik.library.core.model.DatetimeDisplayRule;

import android.icu.text.MessageFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Utility class to aid in the formatting of datetimes.
 *
 * There are several possible date input formats, from which we have to derive:
 * 1. short date ("Aug 31")
 * 2. date details ("Monday, Aug 31, 12:30 AM PDT")
 * 3. date range with intelligent rules ("August 31, 2020 - September 2, 2020")
 *
 * Methods ending in "Default" take a bit mask: each set bit replaces the matching argument
 * with its default value.
 */
public final class DateFormatter {
	private DateFormatter() {
	}

	/**
	 * The long literal keeps the product in long: 335 × 86,400,000 = 28,944,000,000, which is past
	 * the int range.
	 */
	public static final long MAX_FUTURE_MILLIS = 335L * 24 * 3600_000; // 335 days

	/**
	 * getNowCalendar resets this calendar on every call, so do not hold a reference to it across
	 * calls.
	 */
	public static final Calendar SHARED_CALENDAR = Calendar.getInstance();


	public static final int DEFAULT_LEVEL = 8;

	/**
	 * Instance helpers are reached through this single instance because the constructor is
	 * private.
	 */
	public static final DateFormatter INSTANCE = new DateFormatter();

	public static void initialize(@NonNull Context appContext) {
		// java.time reads the platform's zone data, so there is nothing to load here.
	}

	public static long getYesterdayMillis() {
		// This goes back exactly 24 hours, not to the previous calendar day, so across a
		// daylight-saving change the wall-clock time differs by an hour.
		return System.currentTimeMillis() - 86_400_000L;
	}

	/**
	 * Convenience method to avoid boilerplate -- swallows exceptions into {@link Log2}
	 * and returns 0L if it fails to parse.
	 */
	public static long parseTimeMillis(@Nullable String dateStr, @Nullable String defaultZoneId) {
		// Mask 4 drops the TimeZone argument, so strings without an offset are read in
		// defaultZoneId, or else in the device zone.
		ParsedDate parsed = parseDateTimeDefault(dateStr, defaultZoneId, null, 4, null);
		final long millis;
		if (parsed != null) {
			// convert parsed date to milliseconds
			Calendar cal = parsed.getCalendar();
			if (cal != null) {
				millis = cal.getTimeInMillis();
			} else {
				millis = 0L;
			}
		} else {
			millis = 0L;
		}

		// A failed parse and a null calendar both give 0L, which callers cannot tell apart from
		// the epoch.
		return millis;
	}

	public static boolean hasEnded(DateRanged dateProvider) {
		// Mask 2 replaces the 0L with the current time.
		return isEndedDefault(dateProvider, 0L, 2, null);
	}

	public static String formatMillisDefault(DateFormatter formatter, long time, String dateTimeFormat,
											 int mask, Object marker) {
		// Bit 2 uses "yyyy-MM-dd'T'HH:mm:ss", rendered in the device zone with no offset.
		return formatter.formatMillis(time, (mask & 2) != 0 ? "yyyy-MM-dd'T'HH:mm:ss" : dateTimeFormat);
	}

	public static boolean isOngoingAt(DateRanged dp, long time, long eventStartBufferPeriodMillis, long eventEndBufferPeriodMillis) {
		return getStatusAt(dp, time, eventStartBufferPeriodMillis, eventEndBufferPeriodMillis) == 0;
	}

	public static boolean isOngoingAtDefault(DateRanged dp, long time, long eventStartBufferPeriodMillis,
											 long eventEndBufferPeriodMillis, int mask, Object marker) {
		// Same bit meanings as getStatusAtDefault.
		return isOngoingAt(dp, (mask & 2) != 0 ? System.currentTimeMillis() : time,
				(mask & 4) != 0 ? 3600000L : eventStartBufferPeriodMillis,
				(mask & 8) != 0 ? 0L : eventEndBufferPeriodMillis);
	}

	public static boolean isUpcoming(DateRanged dp, long time) {
		// Mask 12 keeps the given time but applies the one-hour start buffer, so only events
		// starting more than an hour after time are upcoming.
		return getStatusAtDefault(dp, time, 0L, 0L, 12, null) == -1;
	}

	public static boolean isUpcomingDefault(DateRanged dp, long time, int mask, Object marker) {
		return isUpcoming(dp, (mask & 2) != 0 ? System.currentTimeMillis() : time);
	}

	public static boolean isEnded(DateRanged dp, long time) {
		return getStatusAtDefault(dp, time, 0L, 0L, 12, null) == 1;
	}

	public static boolean isEndedDefault(DateRanged dp, long time, int mask, Object marker) {
		return isEnded(dp, (mask & 2) != 0 ? System.currentTimeMillis() : time);
	}

	/**
	 * @return true if within 1 hr of start of event (and not yet over)
	 */
	public static boolean isHappeningNow(DateRanged dp) {
		Long startsAtMillis = dp.getStartsAtMillis();
		if (startsAtMillis == null) {
			return false;
		}
		long startsAt = startsAtMillis;
		long endsAt = dp.getEndsAtMillis() != null
				&& dp.getEndsAtMillis() != 0
				? dp.getEndsAtMillis()
				: startsAt + 180 * 60_000;

		long now = System.currentTimeMillis();
		// Both bounds are strict. The window opens one hour (3,600,000 ms) before the start and
		// closes at the end, or at start plus 180 minutes when there is no end.
		return (startsAt - 60 * 60_000 < now && now < endsAt);
	}

	/**
	 * Returns -1 if upcoming, 0 if ongoing, 1 if ended.
	 * <p>
	 * An event without an end is assumed to last three hours.
	 */
	public static int getStatusAt(DateRanged dp, long time, long eventStartBufferPeriodMillis, long eventEndBufferPeriodMillis) {
		final Long startsAt = dp.getStartsAtMillis();
		// An event without a start counts as upcoming, so it is never ongoing or ended. The start
		// buffer moves the ongoing window earlier: with a one-hour buffer, an event at 20:00 is
		// ongoing from 19:00.
		if (startsAt == null || startsAt > time + eventStartBufferPeriodMillis) {
			return -1;
		}

		final Long endsAt;
		// A missing or zero end means start plus three hours (10,800,000 ms).
		if (dp.getEndsAtMillis() == null || dp.getEndsAtMillis() == 0) {
			// "default end"
			endsAt = startsAt + 10_800_000L;
		} else {
			endsAt = dp.getEndsAtMillis();
		}

		// The end is exclusive: a 20:00 event with no end has ended at exactly 23:00. A positive
		// end buffer makes it end that much sooner.
		return endsAt > time + eventEndBufferPeriodMillis ? 0 : 1;
	}

	public static int getStatusAtDefault(DateRanged dp, long time, long eventStartBufferPeriodMillis,
										 long eventEndBufferPeriodMillis, int mask, Object marker) {
		// Bit 2 uses the current time, bit 4 a one-hour start buffer (3,600,000 ms), and bit 8 a
		// zero end buffer.
		return getStatusAt(dp, (mask & 2) != 0 ? System.currentTimeMillis() : time,
				(mask & 4) != 0 ? 3600000L : eventStartBufferPeriodMillis,
				(mask & 8) != 0 ? 0L : eventEndBufferPeriodMillis);
	}

	@Nullable
	public static Long getEstimatedEnd(@Nullable DateRanged dp) {
		if (dp == null || dp.getStartsAtMillis() == null) {
			return null;
		}
		Long startsAtMs = dp.getStartsAtMillis();
		Long endsAtMs = dp.getEndsAtMillis();
		if (endsAtMs == null || endsAtMs == 0) {
			// Without an end the estimate is start plus three hours. An explicit end is padded by
			// 30 minutes (1,800,000 ms), while getStatusAt uses the end as is.
			return startsAtMs + 10_800_000L;
		} else {
			return endsAtMs + 1_800_000L;
		}
	}

	/**
	 * @return the time zone with the given id, or the device time zone if the id is empty or unknown
	 */
	@NonNull
	public static TimeZone getTimeZoneOrDefault(@Nullable String zoneId) {
		if (zoneId != null && zoneId.length() != 0) {
			TimeZone timeZone = TimeZone.getTimeZone(zoneId);
			// unknown ids come back as GMT, which is only accepted when GMT was asked for
			if (Intrinsics.areEqual("GMT", timeZone.getID()) && !StringsKt.equals("GMT", zoneId, true)) {
				return TimeZone.getDefault();
			}
			return timeZone;
		}
		return TimeZone.getDefault();
	}

	/**
	 * @return the current hour of day in the device time zone (integer between 0 and 23)
	 */
	public static int getCurrentHour() {
		long now = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	@NonNull
	public static DatetimeDisplayRule getDisplayRule(@NonNull DateRanged dateProvider) {
		String userSpecified = dateProvider.getDatetimeDisplayRule();
		// A recognised rule name set on the provider wins. An unrecognised one falls through to
		// the rules derived from the dates.
		if (userSpecified != null) {
			DatetimeDisplayRule override = DatetimeDisplayRule.Companion.valueOfIgnoreCaseOrNull(userSpecified);
			if (override != null) {
				return override;
			}
		}

		// Any start and end strings give RANGE, even an end without a time. A 10-character start
		// ("yyyy-MM-dd") has no time and gives DATE. Anything else, including a missing start,
		// gives DATETIME.
		if (dateProvider.getStartsAt() != null && dateProvider.getEndsAt() != null) {
			return DatetimeDisplayRule.RANGE;
		} else {
			String startsAt = dateProvider.getStartsAt();
			if (startsAt != null && startsAt.length() == 10) {
				return DatetimeDisplayRule.DATE;
			} else {
				return DatetimeDisplayRule.DATETIME;
			}
		}
	}

	/**
	 * Splits the start (and, for ranges, the end) of the date provider into its display parts:
	 * year, month, day, weekday, time and time zone label.
	 *
	 * @param locale     the locale the parts are formatted in
	 * @param timeFormat the pattern used for the time part
	 * @param timeZoneId the time zone the parts are computed in, the device time zone if null
	 */
	@NonNull
	public static DateRangeParts formatRangeParts(@NonNull DateRanged dateProvider, boolean abbreviateMonths,
												  boolean abbreviateWeekdays,
												  @NonNull Locale locale, @NonNull String timeFormat,
												  @Nullable String timeZoneId) {
		// getStartsAtMillis is unboxed here, so the provider must have a start.
		Calendar startCal = INSTANCE.createCalendar(dateProvider.getStartsAtMillis(), timeZoneId);
		@Nullable Calendar endCal = dateProvider.getEndsAtMillis() != null ?
				INSTANCE.createCalendar(dateProvider.getEndsAtMillis(), timeZoneId) : null;

		DatetimeDisplayRule rule = getDisplayRule(dateProvider);
		// create a template (e.g. yyyy|MMM|d|EEE|h:mm a z|z)
		String pattern = "yyyy|" +
				(abbreviateMonths ? "MMM" : "MMMM") +
				"|d|" +
				(abbreviateWeekdays ? "EEE" : "EEEE") +
				"|" + timeFormat + "|z";

		// The six "|"-separated fields are read back by position (year, month, day, weekday, time,
		// zone), so timeFormat must not contain "|". The pattern is rewritten for the start
		// calendar, and the same result is used for the end.
		pattern = PatternFormatter.INSTANCE.format(startCal, timeZoneId, locale, pattern);

		// parse out fields
		SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
		format.setTimeZone(getTimeZoneOrDefault(timeZoneId));
		String startDateStrs = format.format(dateProvider.getStartsAtMillis());
		List<String> startDateParts = StringsKt.split(startDateStrs, new String[]{"|"}, false, 0);

		List<String> endDateParts;
		if (endCal != null) {
			format = new SimpleDateFormat(pattern, locale);
			format.setTimeZone(getTimeZoneOrDefault(timeZoneId));

			String endDateStrs = format.format(dateProvider.getEndsAtMillis());
			endDateParts = StringsKt.split(endDateStrs, new String[]{"|"}, false, 0);
		} else {
			endDateParts = null;
		}

		DateParts dtFrom = new DateParts(startDateParts.get(0), startDateParts.get(1), startDateParts.get(2),
				startDateParts.get(3), startDateParts.get(4), startDateParts.get(5),
				INSTANCE.isFarFuture(startCal));

		// End parts are used only under RANGE; an end under a DATE or DATETIME rule gives a single
		// date.
		if (endDateParts != null && rule == DatetimeDisplayRule.RANGE) {
			DateParts dtTo = new DateParts(endDateParts.get(0), endDateParts.get(1), endDateParts.get(2),
					endDateParts.get(3), rule != DatetimeDisplayRule.DATE ? endDateParts.get(4) : null, endDateParts.get(5),
					endCal != null ? INSTANCE.isFarFuture(endCal) : false);
			return new DateRangeParts(dtFrom, dtTo);
		} else {
			return new DateRangeParts(dtFrom, null);
		}
	}

	/**
	 * If there's a datetimeDisplayRule provided, choose the pattern matching the rule.
	 *
	 * @param rangePattern -- if TIME is desired, pass in the time format in your date pattern if this is present
	 * @return null if there is no start, or if the rule is `DATE` or `RANGE` and no pattern was passed for it
	 */
	@Nullable
	public static String formatForRule(@NonNull DateRanged dateProvider, @NonNull String datetimePattern,
									   @Nullable String datePattern, @Nullable String rangePattern,
									   boolean appendOrdinal, @Nullable TimeZone timeZone,
									   @NonNull Locale locale) {
		Long startTime = dateProvider.getStartsAtMillis();
		if (startTime == null) return null;

		DatetimeDisplayRule displayRule = getDisplayRule(dateProvider);
		// A null zone means the device zone, here and again inside formatCalendar. Only the start
		// is formatted, even under RANGE.
		TimeZone dateTimeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
		Calendar cal = Calendar.getInstance(dateTimeZone);
		cal.setTimeInMillis(startTime);
		switch (displayRule) {
			case DATE:
				if (datePattern != null) {
					return INSTANCE.formatCalendar(cal, datePattern, appendOrdinal, timeZone, locale);
				} else {
					return null;
				}
			case DATETIME:
				return INSTANCE.formatCalendar(cal, datetimePattern, appendOrdinal, timeZone, locale);
			case RANGE:
				if (rangePattern != null) {
					return INSTANCE.formatCalendar(cal, rangePattern, appendOrdinal, timeZone, locale);
				} else {
					return null;
				}
			default:
				Assertions.unreachable();
				return null;
		}
	}

	@Nullable
	public static String formatForRuleDefault(@NonNull DateRanged dateProvider, String datetimePattern,
											  String datePattern, String rangePattern, boolean appendOrdinal,
											  TimeZone timeZone, Locale locale, int mask, Object marker) {
		// No bit replaces datetimePattern, so it is always taken as passed. Bits 4 and 8 reuse it
		// for the date and range patterns.
		if ((mask & 4) != 0) {
			datePattern = datetimePattern;
		}
		if ((mask & 8) != 0) {
			rangePattern = datetimePattern;
		}
		if ((mask & 0x10) != 0) {
			appendOrdinal = false;
		}
		if ((mask & 0x20) != 0) {
			timeZone = null;
		}
		if ((mask & 0x40) != 0) {
			locale = Locale.getDefault();
		}
		return formatForRule(dateProvider, datetimePattern, datePattern, rangePattern, appendOrdinal, timeZone, locale);
	}

	/**
	 * Note that endsAt may be provisioned without a time, in which case we still consider it as RANGE,
	 * but choose a different format to exclude the time information
	 *
	 * ex. November 14 ("Nov 14")
	 * ex. November 14 - November 19 ("Nov 14 - 19")
	 * ex. December 31, 2016 - January 1, 2017 ("Dec 31, 2016 - Jan 1, 2017")
	 *
	 * @param dateProvider         -- a datetime holder instance (contains datetimeDisplayRule parts)
	 * @param includeTime          if true, the time is included where the rule allows it
	 * @param displayRoundedMonths if true, month names are abbreviated
	 * @param omitYearIfCurrent    if true, the year is left out when the start is in the current year
	 * @param omitWeekdayName      if true, don't specify the weekday (ex. " Mon, Oct ...")
	 * @param abbreviateWeekday    if true, weekday name is abbreviated; else long format is used
	 * @param appendOrdinal        whether to add ordinal suffix ("1st", "2nd", etc.)
	 * @param timeZone             if null, the device time zone is used
	 * @param locale               the locale used to format the dates
	 * @param timePattern -- datetime display rule will determine if time appears
	 */
	@Nullable
	public static String formatRange
	(
		@NonNull DateRanged dateProvider,
		boolean includeTime, boolean displayRoundedMonths, boolean omitYearIfCurrent, boolean omitWeekdayName, boolean abbreviateWeekday,
		boolean appendOrdinal, @Nullable TimeZone timeZone, @NonNull Locale locale,
	 String timePattern
	) {
		final @Nullable Calendar startCal;
		if (dateProvider.getStartsAtMillis() != null) {
			// The calendars use the provider's zone, so the year, month, day and hour comparisons
			// follow that zone. formatCalendar renders the text in timeZone, or in the device
			// zone.
			startCal = INSTANCE.createCalendar(dateProvider.getStartsAtMillis(), dateProvider.getTimezone());
		} else {
			startCal = null;
		}

		final @Nullable Calendar endCal;
		if (dateProvider.getEndsAtMillis() != null) {
			endCal = INSTANCE.createCalendar(dateProvider.getEndsAtMillis(), dateProvider.getTimezone());
		} else {
			endCal = null;
		}

		// A missing start gives null even when there is an end.
		if (startCal == null) return null;

		DatetimeDisplayRule rule = getDisplayRule(dateProvider);

		final String monthPattern = (displayRoundedMonths ? "MMM" : "MMMM");
		final String weekdayPattern = abbreviateWeekday ? "EEE" : "EEEE";
		// The weekday is only written in single-date forms, never in multi-day ranges.
		final String singleDatePattern = omitWeekdayName ? monthPattern : weekdayPattern + ", " + monthPattern;

		// compare years
		boolean sameYear = omitYearIfCurrent && DateFormatter.INSTANCE.isSameYearAsNow(startCal);


		// sameYear is set only with omitYearIfCurrent and a start in the current year. Comparisons
		// run year, month, day, hour, and the first difference picks the format. With equal years,
		// DAY_OF_YEAR alone tells days apart. An end in the same hour as the start, such as 20:00
		// to 20:30, falls to the single-date form.
		if ((sameYear) && endCal != null && rule == DatetimeDisplayRule.RANGE) {
			if (startCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
				return INSTANCE.formatCalendar(startCal, monthPattern + " d, yyyy", appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, monthPattern + " d, yyyy", appendOrdinal, timeZone, locale);
			} else if (startCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH)) {
				// Aug(ust) 6 - Sept(ember) 15
				return INSTANCE.formatCalendar(startCal, monthPattern + " d", appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, monthPattern + " d", appendOrdinal, timeZone, locale);
			} else if (startCal.get(Calendar.DAY_OF_YEAR) != endCal.get(Calendar.DAY_OF_YEAR)) {
				// Aug(ust) 6 - 11
				return INSTANCE.formatCalendar(startCal, monthPattern + " d", appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, "d", appendOrdinal, timeZone, locale);
			} else if (startCal.get(Calendar.HOUR_OF_DAY) != endCal.get(Calendar.HOUR_OF_DAY) && includeTime) {
				// Aug(ust) 31, 8:00 PM - 11:00 PM (where start and end dates are the same, but it has a time component)
				return INSTANCE.formatCalendar(startCal, monthPattern + " d, " + timePattern, appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, timePattern, appendOrdinal, timeZone, locale);
			} else {
				if (includeTime) {
					return INSTANCE.formatCalendar(startCal, singleDatePattern + " d - " + timePattern, appendOrdinal, timeZone, locale);
				} else {
					return INSTANCE.formatCalendar(startCal, singleDatePattern + " d", appendOrdinal, timeZone, locale);
				}
			}
		} else if (endCal != null && rule == DatetimeDisplayRule.RANGE) {
			// Outside the current year, and unless the years differ, the year is written once
			// after the end, as in "Aug 6 - 11, 2014".
			if (startCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
				return INSTANCE.formatCalendar(startCal, monthPattern + " d, yyyy", appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, monthPattern + " d, yyyy", appendOrdinal, timeZone, locale);
			} else if (startCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH)) {
				// Aug(ust) 6 - Sept(ember) 15, 2014
				return INSTANCE.formatCalendar(startCal, monthPattern + " d", appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, monthPattern + " d, yyyy", appendOrdinal, timeZone, locale);
			} else if (startCal.get(Calendar.DAY_OF_YEAR) != endCal.get(Calendar.DAY_OF_YEAR)) {
				// Aug(ust) 6 - 11, 2014
				return INSTANCE.formatCalendar(startCal, monthPattern + " d", appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, "d, yyyy", appendOrdinal, timeZone, locale);
			} else if (startCal.get(Calendar.HOUR_OF_DAY) != endCal.get(Calendar.HOUR_OF_DAY) && includeTime) {
				// Aug(ust) 31, 2014 8:00 PM - 11:00 PM (where start and end dates are the same, but it has a time component)
				return INSTANCE.formatCalendar(startCal, singleDatePattern + " d, yyyy " + timePattern, appendOrdinal, timeZone, locale) + " - " + INSTANCE.formatCalendar(endCal, timePattern, appendOrdinal, timeZone, locale);
			} else {
				if (includeTime) {
					return INSTANCE.formatCalendar(startCal, singleDatePattern + " d, yyyy - " + timePattern, appendOrdinal, timeZone, locale);
				} else {
					return INSTANCE.formatCalendar(startCal, singleDatePattern + " d, yyyy", appendOrdinal, timeZone, locale);
				}
			}
		} else {
			// Here the time also needs rule.isTimeAccurate(); in the range branches includeTime
			// alone decides.
			final String chosenFormat;
			if (sameYear) {
				if (rule.isTimeAccurate() && includeTime) {
					chosenFormat = singleDatePattern + " d - " + timePattern;
				} else {
					chosenFormat = singleDatePattern + " d";
				}
			} else {
				if (rule.isTimeAccurate() && includeTime) {
					chosenFormat = singleDatePattern + " d, yyyy - " + timePattern;
				} else {
					chosenFormat = singleDatePattern + " d, yyyy";
				}
			}
			return INSTANCE.formatCalendar(startCal, chosenFormat, appendOrdinal, timeZone, locale);
		}
	}

	@Nullable
	public static String formatRangeDefault(@NonNull DateRanged dateProvider, boolean includeTime,
											boolean displayRoundedMonths, boolean omitYearIfCurrent,
											boolean omitWeekdayName, boolean abbreviateWeekday,
											boolean appendOrdinal, TimeZone timeZone, Locale locale,
											String timePattern, int mask, Object marker) {
		// Bits: 2 includeTime true, 4 abbreviated months, 8 omit current year, 0x10 omit weekday,
		// 0x20 full weekday names, 0x40 ordinals, 0x80 device zone, 0x100 device locale, 0x200
		// "h:mm a z". Mask 0x3FE applies all of them.
		if ((mask & 2) != 0) {
			includeTime = true;
		}
		if ((mask & 4) != 0) {
			displayRoundedMonths = true;
		}
		if ((mask & 8) != 0) {
			omitYearIfCurrent = true;
		}
		if ((mask & 0x10) != 0) {
			omitWeekdayName = true;
		}
		if ((mask & 0x20) != 0) {
			abbreviateWeekday = false;
		}
		if ((mask & 0x40) != 0) {
			appendOrdinal = true;
		}
		if ((mask & 0x80) != 0) {
			timeZone = null;
		}
		if ((mask & 0x100) != 0) {
			locale = Locale.getDefault();
		}
		return formatRange(dateProvider, includeTime, displayRoundedMonths, omitYearIfCurrent, omitWeekdayName,
				abbreviateWeekday, appendOrdinal, timeZone, locale, (mask & 0x200) != 0 ? "h:mm a z" : timePattern);
	}

	public static String formatWithFallback(ParsedDate parsed, String pattern, String fallbackPattern,
											TimeZone timeZone, Locale locale) {
		// Only the preferred pattern decides ordinals: the suffix is added, with either pattern,
		// only when the preferred pattern is exactly "MMM d". A date without a time uses the
		// fallback, and a null or empty fallback is returned as is.
		if (parsed.hasTime()) {
			return INSTANCE.formatCalendar(parsed.getCalendar(), pattern, Intrinsics.areEqual(pattern, "MMM d"), timeZone, locale);
		}
		if (fallbackPattern == null || fallbackPattern.length() == 0) {
			return fallbackPattern;
		}
		return INSTANCE.formatCalendar(parsed.getCalendar(), fallbackPattern, Intrinsics.areEqual(pattern, "MMM d"), timeZone, locale);
	}

	@Nullable
	public static String formatDateString(String dateString, String preferredPattern, String fallbackPattern,
										  @Nullable TimeZone timeZone, Locale locale) {
		// timeZone sets the zone only for strings without an offset. A failed parse gives null.
		ParsedDate parsed = DateFormatter.parseDateTime(dateString, null, timeZone);
		if (parsed == null) return null;

		return formatWithFallback(parsed, preferredPattern, fallbackPattern, timeZone, locale);
	}

	/**
	 * The date in the pattern, in the device's zone and language; null when it can't be read.
	 */
	@Nullable
	public static String format(@Nullable String dateString, String pattern) {
		return dateString == null ? null : formatDateString(dateString, pattern, pattern, null, Locale.getDefault());
	}

	/**
	 * The date in the pattern, or in the fallback pattern when the string has no time; null when it
	 * can't be read.
	 */
	@Nullable
	public static String format(@Nullable String dateString, String pattern, String fallbackPattern) {
		return dateString == null ? null : formatDateString(dateString, pattern, fallbackPattern, null, Locale.getDefault());
	}

	@Nullable
	public static String formatDateStringDefault(String dateString, String preferredPattern, String fallbackPattern,
												 TimeZone timeZone, Locale locale, int mask, Object marker) {
		// Bit 4 reuses the preferred pattern as fallback, bit 8 selects the device zone, and bit
		// 0x10 selects the device locale.
		if ((mask & 4) != 0) {
			fallbackPattern = preferredPattern;
		}
		if ((mask & 8) != 0) {
			timeZone = null;
		}
		if ((mask & 0x10) != 0) {
			locale = Locale.getDefault();
		}
		return formatDateString(dateString, preferredPattern, fallbackPattern, timeZone, locale);
	}

	public static int getStatus(@NonNull DateRanged dp) {
		// Mask 14 means now, a one-hour start buffer and no end buffer; all three 0L arguments are
		// replaced.
		return getStatusAtDefault(dp, 0L, 0L, 0L, 14, null);
	}

	public static long addOffsetDefault(DateFormatter formatter, long fromMillis, int months, int days,
										int hours, int minutes, int mask, Object marker) {
		// Each bit zeroes the matching offset.
		return formatter.addOffset(fromMillis, (mask & 2) != 0 ? 0 : months, (mask & 4) != 0 ? 0 : days,
				(mask & 8) != 0 ? 0 : hours, (mask & 0x10) != 0 ? 0 : minutes);
	}

	@Nullable
	public static ParsedDate parseDateTimeDefault(String dateStr, String defaultTimeZone, TimeZone timeZone,
												  int mask, Object marker) {
		// Bit 2 drops defaultTimeZone and bit 4 drops timeZone.
		return parseDateTime(dateStr, (mask & 2) != 0 ? null : defaultTimeZone, (mask & 4) != 0 ? null : timeZone);
	}

	/**
	 * Parses "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'" and
	 * "yyyy-MM-dd'T'HH:mm:ssZZ" strings.
	 *
	 * @param defaultTimeZone the api may return a date in a specific time zone, this can override
	 *                        the default device time zone if there is no embedded offset
	 * @param timeZone        used when there is no embedded offset and no defaultTimeZone
	 * @return the parsed date, or null for a null or malformed dateStr
	 */
	@Nullable
	public static ParsedDate parseDateTime(@Nullable String dateStr, @Nullable String defaultTimeZone,
										   @Nullable TimeZone timeZone) {
		if (dateStr == null) {
			return null;
		}
		try {
			ZoneId zoneId;
			LocalDate date;
			LocalTime time;
			// The input's length picks the format: 10 is "yyyy-MM-dd", 19 is a local datetime, 20
			// is a UTC datetime ending in 'Z', and 24 is a datetime with a colon-free offset such
			// as "2020-08-31T20:00:00-0700". "2020-08-31T20:00:00-07:00" has 25 characters and is
			// rejected.
			switch (dateStr.length()) {
				case 10: { // date only ("yyyy-MM-dd")
					// For strings without an offset the zone comes from defaultTimeZone, then
					// timeZone, then the device zone. Strings with an offset use their own zone
					// and ignore both.
					zoneId = INSTANCE.getZoneId(defaultTimeZone, timeZone);
					date = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
					time = null;
					break;
				}
				case 19: { // local datetime without offset
					LocalDateTime parsed = LocalDateTime.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
					zoneId = INSTANCE.getZoneId(defaultTimeZone, timeZone);
					date = parsed.toLocalDate();
					time = parsed.toLocalTime();
					break;
				}
				case 20: { // UTC datetime ending in 'Z'
					if (StringsKt.endsWith(dateStr, "Z", false)) {
						// Swapping the trailing 'Z' for "+0000" lets the same offset pattern as
						// the 24-character case parse it. "2020-08-31T20:00:00Z" becomes
						// "2020-08-31T20:00:00+0000".
						ZonedDateTime parsed = ZonedDateTime.parse(dateStr.substring(0, dateStr.length() - 1) + "+0000", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZZ"));
						zoneId = parsed.getZone();
						date = parsed.toLocalDate();
						time = parsed.toLocalTime();
						break;
					}
					throw new IllegalArgumentException("unrecognized datetime format " + dateStr);
				}
				case 24: { // datetime with offset ("yyyy-MM-dd'T'HH:mm:ssZZ")
					ZonedDateTime parsed = ZonedDateTime.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZZ"));
					zoneId = parsed.getZone();
					date = parsed.toLocalDate();
					time = parsed.toLocalTime();
					break;
				}
				default:
					throw new IllegalArgumentException("unrecognized datetime format " + dateStr);
			}
			// A date-only input is placed at midnight in the chosen zone. hasTime is false, so
			// callers can tell it apart from a real 00:00 time.
			ZonedDateTime zonetime = ZonedDateTime.of(date, time == null ? LocalTime.MIDNIGHT : time, zoneId);
			GregorianCalendar cal = GregorianCalendar.from(zonetime);
			return new ParsedDate(Objects.requireNonNull(cal), time != null);
		} catch (Exception e) {
			// some dateStr formats are not supported
			Log2.reportException(e);
			// Any exception in the block is reported and turned into null, so callers only ever
			// see null for bad input.
			return null;
		}
	}


	// MARK: Instance helpers

	/**
	 * Whether the calendar falls in the current year.
	 */
	public boolean isSameYearAsNow(@NonNull Calendar cal) {
		return cal.get(Calendar.YEAR) == getNowCalendar().get(Calendar.YEAR);
	}

	public String getTimeFormatPattern() {

		Locale locale = Locale.getDefault();

		String pattern = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, locale)).toPattern();
		if (!StringsKt.contains(pattern, "a", false)) {
			// When an AM/PM are not specified
			// This will be the case when device is set to 24 hour mode
			return "HH:mm z";
		}

		return "h:mm a z";
	}

	/**
	 * Calendar at the given time in the given time zone, or in the device time zone.
	 */
	@NonNull
	public Calendar createCalendar(long time, @Nullable String defaultTimeZone) {
		// TimeZone.getTimeZone maps an unknown id to GMT, so here an unknown id gives GMT, whereas
		// getTimeZoneOrDefault falls back to the device zone.
		TimeZone timeZone = defaultTimeZone != null ? TimeZone.getTimeZone(defaultTimeZone) : TimeZone.getDefault();
		if (timeZone == null) timeZone = TimeZone.getDefault();
		Calendar cal = Calendar.getInstance(timeZone);
		cal.setTimeInMillis(time);
		return cal;
	}

	/**
	 * Formats the given millis with the pattern in the device locale and time zone.
	 */
	@NonNull
	public String formatMillis(long time, @NonNull String dateTimeFormat) {
		// There is no zone argument; the device zone is always used.
		return new SimpleDateFormat(dateTimeFormat, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * Formats the calendar with the pattern, optionally adding the ordinal suffix of the day.
	 */
	public String formatCalendar(Calendar dateTime, String pattern, boolean appendOrdinal,
								 @Nullable TimeZone timeZone, Locale locale) {
		String timeZoneID = timeZone != null ? timeZone.getID() : null;
		// A null zone means the device zone, both for the pattern rewrite and for rendering.
		if (timeZoneID == null) timeZoneID = TimeZone.getDefault().getID();
		String displayPattern = PatternFormatter.INSTANCE.format(dateTime, timeZoneID, locale, pattern);
		SimpleDateFormat displayFormat = new SimpleDateFormat(displayPattern, locale);
		displayFormat.setTimeZone(getTimeZoneOrDefault(timeZoneID));
		String result = displayFormat.format(dateTime.getTime());

		// Only days get suffixes, and the raw pattern decides where the suffix goes: after a
		// trailing "d", before the first " - ", or before the comma after the day. "MMM d, yyyy"
		// gives "Aug 31, 2020", then "Aug 31st, 2020"; "EEEE, MMMM d, yyyy" gives
		// "Friday, January 15th, 2027".
		if (appendOrdinal) {
			if (StringsKt.endsWith(pattern, "d", false)) {
				// if formatting day by itself, we can append ordinal to the end
				return result + getOrdinalSuffix(dateTime.get(Calendar.DAY_OF_MONTH), locale);
			} else if (StringsKt.contains(pattern, "d - ", false)) {
				// insert before " - hh:mm"
				int insertionPoint = StringsKt.indexOf(result, " - ", 0, false);
				// DAY_OF_MONTH is always 1 to 31, so getOrdinalSuffix does not take its null path
				// here.
				String ordinalString = getOrdinalSuffix(dateTime.get(Calendar.DAY_OF_MONTH), locale);
				// An empty suffix, which older platforms return for non-English locales, leaves
				// the text unchanged.
				if (insertionPoint > 0 && ordinalString.length() > 0) {
					result = result.substring(0, insertionPoint) + ordinalString + result.substring(insertionPoint);
				}
			} else if (StringsKt.contains(pattern, "d, ", false)) {
				// insert before ", yyyy...": the comma after the day's digits, not a weekday's
				java.util.regex.Matcher day = java.util.regex.Pattern.compile("\\d,").matcher(result);
				int insertionPoint = day.find() ? day.start() + 1 : -1;
				String ordinalString = getOrdinalSuffix(dateTime.get(Calendar.DAY_OF_MONTH), locale);
				if (insertionPoint > 0 && ordinalString.length() > 0) {
					result = result.substring(0, insertionPoint) + ordinalString + result.substring(insertionPoint);
				}
			}
		}
		return result;
	}

	/**
	 * SHARED_CALENDAR version of device "now"
	 */
	@NonNull
	public Calendar getNowCalendar() {
		// Every call resets the one shared calendar, so a Calendar returned by an earlier call now
		// shows the later time.
		Calendar cal = SHARED_CALENDAR;
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal;
	}

	public String formatOrdinal(int n) {
		MessageFormat formatter = new MessageFormat("{0,ordinal}", Locale.getDefault());
		String ordinal = formatter.format(new Integer[]{n});
		// keep only the suffix, e.g. "1st" -> "st"
		return StringsKt.replace(ordinal, String.valueOf(n), "", false);
	}

	@Nullable
	public String getOrdinalSuffix(int n, Locale locale) {
		// Out-of-range values fail the assertion and return null.
		if (!(1 <= n && n <= 31)) {
			Assertions.fail("n needs to be a real day of the month");
			return null;
		}

		// From API 24 the suffix comes from formatOrdinal, which formats in the device locale
		// rather than the locale argument.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return formatOrdinal(n);

		} else { // below 24: only English suffixes are supported

			final Locale englishSupport = Locale.ENGLISH;
			// Below API 24, non-English locales get an empty suffix.
			if (!Intrinsics.areEqual(englishSupport.getLanguage(), locale.getLanguage())) {
				return "";
			}

			// 11, 12 and 13 break the last-digit rule; otherwise 21 gives "st", 22 "nd", 23 "rd"
			// and 31 "st".
			if (11 <= n && n < 14) {
				// 11th, 12th, 13th
				return "th";
			} else {
				switch (n % 10) {
					case 1:
						return "st";
					case 2:
						return "nd";
					case 3:
						return "rd";
					default:
						return "th";
				}
			}
		}
	}

	/**
	 * @return a zone id based on the time zone passed from model or device settings
	 */
	@NonNull
	public ZoneId getZoneId(@Nullable String defaultTimeZone,
								 @Nullable TimeZone timeZone) {
		if (defaultTimeZone != null) {
			return ZoneId.of(defaultTimeZone);
		} else if (timeZone != null) {
			return ZoneId.of(timeZone.getID());
		} else {
			return ZoneId.systemDefault();
		}
	}

	/**
	 * Adds the given months, days, hours and minutes to the provided millis.
	 */
	public long addOffset(long fromMillis, int months,
						  int days, int hours, int minutes) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(fromMillis);
		// Order matters when a month is short. Jan 30, 2021 plus one month and one day is Feb 28,
		// then Mar 1; adding the day first would give Jan 31, then Feb 28. The device zone is
		// used, so added days keep the wall-clock time across daylight-saving changes.
		if (months != 0) cal.add(Calendar.MONTH, months);
		if (days != 0) cal.add(Calendar.DAY_OF_YEAR, days);
		if (hours != 0) cal.add(Calendar.HOUR, hours);
		if (minutes != 0) cal.add(Calendar.MINUTE, minutes);
		return cal.getTimeInMillis();
	}

	/**
	 * If more than 335 days away from now
	 */
	public boolean isFarFuture(Calendar cal) {
		// Only a time strictly more than 335 days ahead counts as far future.
		return cal.getTimeInMillis() - getNowCalendar().getTimeInMillis() > MAX_FUTURE_MILLIS;
	}
}
