/*
 * RxJava Function that turns each query text into an Observable of FileManagerItem results for the
 * category given at construction.
 */
package app.files.adapter;

import app.files.model.FileCategory;

import com.example.savefromNew.common.model.FileManagerItem;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.EmptyList;

public final class QueryToSearchFunction implements Function<CharSequence, Observable<List<FileManagerItem>>> {
    public final SearchFragment owner;
    public final FileCategory category;

    @Override // Function
    public final Observable apply(CharSequence query) {
        Observable result;
        SearchFragment searchFragment = this.owner;
        FileCategory fileCategory = this.category;
        // Only queries of two or more characters start a search: "a" yields an empty list at once,
        // while "ab" runs SearchByMediaTypeCallable.
        if (query.length() > 1) {
            // fromCallable defers the file scan until subscription, so it runs on whatever
            // scheduler the subscription uses.
            result = Observable.fromCallable(new SearchByMediaTypeCallable(searchFragment, fileCategory, query));
        } else {
            result = Observable.just(EmptyList.INSTANCE);
        }
        return result;
    }

    public QueryToSearchFunction(SearchFragment searchFragment, FileCategory fileCategory) {
        this.owner = searchFragment;
        this.category = fileCategory;
    }
}
