/*
 * Runnable that, inside database.c, calls query.f(), reads bindArgsCache.a and then calls a().
 */
package androidx.room

import androidx.sqlite.db.SupportSQLiteQuery

class e(val database: QueryInterceptorDatabase,
        val query: SupportSQLiteQuery,
        val bindArgsCache: QueryInterceptorProgram,
        val taskId: Int) : Runnable
{
    override fun run()
    {
        // Both branches are identical, so taskId does not change what runs.
        when (taskId)
        {
            0 -> database.c.run {
                query.f()
                bindArgsCache.a
                a()
            }
            else -> database.c.run {
                query.f()
                bindArgsCache.a
                a()
            }
        }
    }
}
