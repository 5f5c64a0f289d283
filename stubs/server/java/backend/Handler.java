// Part of the backend stand-in (stubs/server): stands in for the app's PHP-style API
// (/index.php/Api/Index/Index). One handler answers one `code`.
package backend;

/** Answers one API code. Runs under {@link Backend#LOCK}, so handlers need no locking of their own. */
public interface Handler {
    Reply handle(Req r) throws Exception;
}
