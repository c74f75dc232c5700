package repository

/**
 * Records external player apps by package name. A repeated insert fails on the primary key, so
 * check isPlayerAdded before calling addPlayer.
 */
class ExternalPlayerRepository(private val db: AppDatabase) {
    val dispatchers = AppDispatchers

    fun isPlayerAdded(pkg: String) = db.exists("SELECT 1 FROM players WHERE package_name = ?", pkg)

    fun addPlayer(name: String?, pkg: String) = db.exec("INSERT INTO players (package_name, name) VALUES (?, ?)", pkg, name)
}
