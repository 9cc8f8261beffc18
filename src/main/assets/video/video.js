// The page side of mediakit's web player (VideoCompatDelegateImplWeb): commands arrive as
// javascript: calls, state goes back through the "android" interface.
var video = document.getElementById('video');
var debug = false;
var pendingPosition = 0;
var lastSecond = -1;

function log(message) { if (debug) console.log(message); }
function setDebug(enabled) { debug = enabled; }
function start(url, position) {
    log('start ' + url + ' at ' + position);
    pendingPosition = position;
    lastSecond = -1;
    video.src = url;
    video.play();
}
function pause() { video.pause(); }
function play() { video.play(); }
function seekToPosition(position) { video.currentTime = position; }

function duration() { return isFinite(video.duration) ? Math.floor(video.duration) : 0; }
video.addEventListener('loadedmetadata', function () {
    if (pendingPosition > 0) video.currentTime = pendingPosition;
    pendingPosition = 0;
});
video.addEventListener('loadstart', function () { android.onBuff('loadstart'); });
video.addEventListener('canplay', function () { android.onBuff('end'); });
video.addEventListener('play', function () { android.onPlay(duration()); });
video.addEventListener('timeupdate', function () {
    var second = Math.floor(video.currentTime);
    if (second !== lastSecond) {
        lastSecond = second;
        android.onPlaying(second, duration());
    }
});
video.addEventListener('pause', function () { android.onPause(); });
video.addEventListener('ended', function () { android.onEnded(); });
video.addEventListener('error', function () { android.onError(video.error ? String(video.error.code) : 'error'); });
window.addEventListener('load', function () { android.onCreate(); });
