/*
 * Each key class returns a fixed string, except PrefixKey and SuffixKey, which wrap a name.
 * PrefixKey("abc") gives "shared_abc" and SuffixKey("abc") gives "abc_shared". The name is not
 * checked, so PrefixKey("a_b") gives "shared_a_b".
 */
package keys

// Cache keys that are not bound to a user: DbHappyDefault stores them under the default user.

class PrimaryKey {
    fun value(): String = "primaryKey"
}

class ConfigKey {
    fun value(): String = "config"
}

class CurrentUserKey {
    fun value(): String = "currentUser"
}

class SettingsKey {
    fun value(): String = "settings"
}

/** A key starting with the shared prefix; PrefixKey("") gives the prefix alone. */
class PrefixKey(private val name: String) {
    fun value(): String = "shared_$name"
}

/** A key ending with the shared suffix; SuffixKey("") gives the suffix alone. */
class SuffixKey(private val name: String) {
    fun value(): String = "${name}_shared"
}
