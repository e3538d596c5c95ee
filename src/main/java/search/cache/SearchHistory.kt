/*
 * Room entity for `search_table` rows holding a keyword; an id left at 0 is generated by Room.
 */
package search.cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_table")
class SearchHistory {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var keyWord: String = ""

    constructor()

    constructor(word: String) {
        keyWord = word
    }
}
