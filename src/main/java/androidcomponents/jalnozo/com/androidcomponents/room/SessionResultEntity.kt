/*
 * Room entity holding one finished session: its time in seconds, a timestamp string, the table
 * type and the grid and display options in use. Room builds rows through the no-argument
 * constructor and sets the var properties. The two @Ignore constructors are for app code: one
 * copies every field including id, and the other leaves id at 0 so that Room generates a key on
 * insert.
 */
package androidcomponents.jalnozo.com.androidcomponents.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Room entity stored in the table named by SESSION_RESULTS_TABLE. It implements Serializable with
 * no fixed serialVersionUID, so adding or removing fields changes the serialized form.
 */
@Entity(tableName = DBConstants.SESSION_RESULTS_TABLE)
class SessionResultEntity : Serializable {

    /**
     * Because autoGenerate is true, Room treats an id of 0 as unset on insert and assigns the next
     * key. For example, a new entity with id 0 might be stored as 7. An entity with a non-zero id
     * keeps that id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_ID)
    var id: Long = 0

    /**
     * Stored in the result_time_sec column, and counted in whole seconds.
     */
    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_RESULT_TIME)
    var resultsTimeSeconds: Long = 0

    /**
     * Kept as free text. Room does no date parsing or ordering on it beyond plain string
     * comparison.
     */
    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_TIMESTAMP)
    var timestamp: String = ""

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_TABLE_TYPE)
    var tableType: String = ""

    /**
     * Defaults to 5 when Room or the no-argument constructor creates the object and the column
     * gives no other value.
     */
    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_GRID_SIZE)
    var gridSize: Int = 5

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_IS_ITEM_VALUE_COLOR_ENABLED)
    var isItemValueColorEnabled: Boolean = false

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_IS_ITEM_BACKGROUND_COLOR_ENABLED)
    var isItemBackgroundColorEnabled: Boolean = false

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_IS_SHUFFLE_ON_TOUCH)
    var isShuffleOnTheTouch: Boolean = false

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_IS_UNTOUCHABLE_MODE)
    var isUntouchableMode: Boolean = false

    /**
     * Defaults to 1f, which is also the value used when Room builds the object with the
     * no-argument constructor.
     */
    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_ITEM_VALUE_SIZE)
    var itemValueSize: Float = 1f

    /**
     * The type of this flag and the three animation flags below is inferred as Boolean from their
     * false defaults.
     */
    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_HIDE_ELEMENT_AFTER_FINDING_ENABLED)
    var hideElementAfterFinding = false

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_ROTATE_ANIMATION_ENABLED)
    var isRotateAnimationEnabled = false

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_ZOOM_ANIMATION_ENABLED)
    var isZoomAnimationEnabled = false

    @ColumnInfo(name = DBConstants.SessionResultsTable.COLUMN_FADE_ANIMATION_ENABLED)
    var isFadeAnimationEnabled = false

    constructor()

    /**
     * Sets every field including id. With the id of a stored row, an update or delete through Room
     * acts on that row.
     */
    @Ignore
    constructor(id: Long,
                resultsTimeSeconds: Long,
                timestamp: String,
                tableType: String,
                gridSize: Int,
                isItemValueColorEnabled: Boolean,
                isItemBackgroundColorEnabled: Boolean,
                isShuffleOnTheTouch: Boolean,
                isUntouchableMode: Boolean,
                itemValueSize: Float,
                hideElementAfterFinding: Boolean,
                isRotateAnimationEnabled: Boolean,
                isZoomAnimationEnabled: Boolean,
                isFadeAnimationEnabled: Boolean) {
        this.id = id
        this.resultsTimeSeconds = resultsTimeSeconds
        this.timestamp = timestamp
        this.tableType = tableType
        this.gridSize = gridSize
        this.isItemValueColorEnabled = isItemValueColorEnabled
        this.isItemBackgroundColorEnabled = isItemBackgroundColorEnabled
        this.isShuffleOnTheTouch = isShuffleOnTheTouch
        this.isUntouchableMode = isUntouchableMode
        this.itemValueSize = itemValueSize
        this.hideElementAfterFinding = hideElementAfterFinding
        this.isRotateAnimationEnabled = isRotateAnimationEnabled
        this.isZoomAnimationEnabled = isZoomAnimationEnabled
        this.isFadeAnimationEnabled = isFadeAnimationEnabled
    }

    /**
     * Same as the constructor above but without id, so id stays 0 and an insert gets a generated
     * key.
     */
    @Ignore
    constructor(resultsTimeSeconds: Long,
                timestamp: String,
                tableType: String,
                gridSize: Int,
                isItemValueColorEnabled: Boolean,
                isItemBackgroundColorEnabled: Boolean,
                isShuffleOnTheTouch: Boolean,
                isUntouchableMode: Boolean,
                itemValueSize: Float,
                hideElementAfterFinding: Boolean,
                isRotateAnimationEnabled: Boolean,
                isZoomAnimationEnabled: Boolean,
                isFadeAnimationEnabled: Boolean) {
        this.resultsTimeSeconds = resultsTimeSeconds
        this.timestamp = timestamp
        this.tableType = tableType
        this.gridSize = gridSize
        this.isItemValueColorEnabled = isItemValueColorEnabled
        this.isItemBackgroundColorEnabled = isItemBackgroundColorEnabled
        this.isShuffleOnTheTouch = isShuffleOnTheTouch
        this.isUntouchableMode = isUntouchableMode
        this.itemValueSize = itemValueSize
        this.hideElementAfterFinding = hideElementAfterFinding
        this.isRotateAnimationEnabled = isRotateAnimationEnabled
        this.isZoomAnimationEnabled = isZoomAnimationEnabled
        this.isFadeAnimationEnabled = isFadeAnimationEnabled
    }
}
