package unnamed

/** A data migration of the secure storage; completeMigration marks it done. */
class MigrationRequest {
    @Volatile
    var completed = false
}
