/*
 * Describes a bank card entry and makes it Parcelable, so it can be passed in Android Parcels;
 * writeToParcel and the nested Creator must handle the same seven fields in the same order, or
 * every later read is shifted.
 */
package com.welraro.imhttp.http.request

import android.os.Parcel
import android.os.Parcelable

data class BankCardBean(
    val bankId: Long? = 0,
    val bankName: String? = "",
    val branch: String? = "",
    val cardName: String? = "",
    val cardNum: String? = "",
    val enabled: Boolean? = false,
    val id: Long? = 0
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bankId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(bankId)
        }
        parcel.writeString(bankName)
        parcel.writeString(branch)
        parcel.writeString(cardName)
        parcel.writeString(cardNum)
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is written as an int, 1 for true and 0 for false; createFromParcel turns
            // any non-zero int back into true.
            parcel.writeInt(if (enabled) 1 else 0)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
    }

    override fun describeContents(): Int {
        // Zero, since no file descriptors are written.
        return 0
    }

    class Creator : Parcelable.Creator<BankCardBean> {
        // Nullable fields are written with a leading presence flag
        override fun createFromParcel(parcel: Parcel): BankCardBean {
            // Arguments are positional, in constructor order bankId through id, which matches the
            // write sequence exactly.
            return BankCardBean(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<BankCardBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankCardBean> = Creator()
    }
}
