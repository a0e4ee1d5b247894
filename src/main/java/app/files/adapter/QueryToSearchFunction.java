package app.files.adapter;

import app.files.model.FileCategory;

import t.p.c.j;

public final class QueryToSearchFunction implements q.a.h.d {
    public final SearchFragment owner;
    public final FileCategory mediaType;

    @Override // q.a.h.d
    public final Object apply(Object obj) {
        q.a.b_2 result;
        SearchFragment searchFragment = this.owner;
        FileCategory fileCategory = this.mediaType;
        CharSequence charSequence = (CharSequence) obj;
        SearchFragment.Companion companion = SearchFragment.Companion;
        j.e(searchFragment, "this$0");
        j.e(fileCategory, "$mediaType");
        j.e(charSequence, "s");
        // Only queries of two or more characters run a search. Shorter queries map to a fixed
        // result without calling SearchByMediaTypeCallable.
        if (charSequence.length() > 1) {
            result = q.a.b_2.c(new SearchByMediaTypeCallable(searchFragment, fileCategory, charSequence));
        } else {
            result = q.a.f.b.a.h0(new q.a.i.e.a.i<>(t.l.i.p));
        }
        return result;
    }

    public QueryToSearchFunction(SearchFragment searchFragment, FileCategory fileCategory) {
        this.owner = searchFragment;
        this.mediaType = fileCategory;
    }
}
