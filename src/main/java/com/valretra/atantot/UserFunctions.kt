/*
 * Talks to the server whose URL comes from resources: it posts URL-encoded forms tagged with an
 * action and parses the JSON reply. loginUser stores every field of a successful reply in the
 * "login" preferences, which LoginActivity reads back. logoutUser clears them but keeps the
 * language.
 */
package com.valretra.atantot

import android.content.Context
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

/** Client of the app's web server; the signed-in user is kept in the "login" preferences. */
class UserFunctions(private val context: Context) {
    /**
     * A null value is sent as an empty string, so a null iduser gives "iduser="; any IOException
     * returns null, which callers show as no server.
     */
    private fun post(vararg form: Pair<String, String?>) = try {
        val connection = URL(context.getString(R.string.server_url)).openConnection()
        connection.doOutput = true
        connection.getOutputStream().write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second ?: "", "UTF-8") }.toByteArray())
        JSONObject(connection.getInputStream().reader().readText())
    } catch (e: IOException) { null }

    fun loginUser(username: String, password: String, lang: String?) =
        post("tag" to "login", "username" to username, "password" to password, "lang" to lang)?.also { user ->
            if (!user.has("error")) {
                val saved = context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                // Every key is stored with getString, so numbers in the reply are saved as their
                // text.
                user.keys().forEach { saved.putString(it, user.getString(it)) }
                saved.apply()
            }
        }

    fun getNumbers(iduser: String?, lang: String?) = post("tag" to "numbers", "iduser" to iduser, "lang" to lang)

    /**
     * The context parameter shadows the constructor's one. lang is written after clear so the next
     * LoginActivity still finds the language.
     */
    fun logoutUser(context: Context, lang: String?) =
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().putString("lang", lang).apply()
}
