package params

/**
 * A post that was fully shown in a list: its id and category type, and for an event post its
 * event id and event date id.
 */
data class EventParams(
    val contentId: Int,
    val categoryType: Int,
    val eventId: Int?,
    val idEventDate: Int?
)
