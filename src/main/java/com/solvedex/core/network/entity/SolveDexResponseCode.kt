package com.solvedex.core.network.entity

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * The back end's result codes and the SDK's own failures. In JSON a code is its number; a number
 * that no entry holds reads as Unknown.
 */
@JsonAdapter(SolveDexResponseCode.Adapter::class)
enum class SolveDexResponseCode(val code: Int) {
    Success(0),
    Unknown(-1),
    HttpError(-2),
    ResponseIsEmpty(-3),
    GPGSLoginError(-10),
    GPGSNotLoggedIn(-11),
    GPGSAchievementError(-12),
    InvitationCodeNotExist(4001),
    InvitationCodeUsageCountExceeded(4002),
    ;

    companion object {
        fun from(code: Int): SolveDexResponseCode = entries.firstOrNull { it.code == code } ?: Unknown
    }

    class Adapter : TypeAdapter<SolveDexResponseCode>() {
        override fun write(out: JsonWriter, value: SolveDexResponseCode?) {
            if (value == null) out.nullValue() else out.value(value.code)
        }

        override fun read(reader: JsonReader): SolveDexResponseCode = from(reader.nextInt())
    }
}
