/*
 * Looks up one stored author by its hash string.
 */
package app.database;

import app.model.AuthorDto;

public interface AuthorDao {
    AuthorDto getAuthorByHash(String authorHash);
}
