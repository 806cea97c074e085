package com.elsanor.mobifitnessdemo.api

import org.joda.time.DateTime

/** The server does not serve the schedule of that day yet; it starts at [firstAvailableDatetime]. */
class MobiScheduleException(val firstAvailableDatetime: DateTime) : Exception("Schedule starts at $firstAvailableDatetime")
