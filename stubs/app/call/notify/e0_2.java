// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback (misfiled under app.call.notify as
// e0_2): a is told why loading failed.
package app.call.notify;

public abstract class e0_2 {
    public abstract void a(Throwable failure);
}
