/*
 * A named group with an optional id that Android can pass through a Parcel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class Group(
    var name: String,
    val id: Long? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // A 0/1 marker is written before the id so that a null id survives; createFromParcel must
        // read the fields in this same order.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            override fun createFromParcel(parcel: Parcel): Group {
                // Reads the name, then the marker; any nonzero marker means a long id follows.
                return Group(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }
}
