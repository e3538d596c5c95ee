/*
 * A trackable that can name a parent, which forms the chain used for bubbling.
 */
package tracking

interface TrackNode : Trackable {

    val parentNode: TrackNode?
}
