package app.downloads.mvp;

import android.content.DialogInterface;

import com.example.savefromNew.downloads.DownloadsPresenter;

import moxy.PresenterScopeKt;

import u.a.a2.w_2;
import u.a.k0;

public final class ClearDownloadsDialogListener implements DialogInterface.OnClickListener {
    public final DownloadsFragment fragment;

    public ClearDownloadsDialogListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadsFragment downloadsFragment = this.fragment;
        DownloadsPresenter presenter = downloadsFragment.getPresenter();
        ClearDownloadsTask task = new ClearDownloadsTask(presenter, null);
        q.a.f.b.a.Z(q.a.f.b.a.K(new w_2<>(task), k0.b), PresenterScopeKt.getPresenterScope(presenter));
    }
}
