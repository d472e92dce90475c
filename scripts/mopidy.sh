#!/bin/bash
# Builds a small tagged music library and m3u playlists under target/, then starts Mopidy on
# 127.0.0.1 (port MOPIDY_PORT, default 6680) with fakesink output and waits until it answers.
# "scripts/mopidy.sh stop" stops it again; "scripts/mopidy.sh play" queues the library and plays it.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target/mopidy
PORT=${MOPIDY_PORT:-6680}
rpc() {
  curl -s -X POST -H 'Content-Type: application/json' -d "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"$1\"${2:+,\"params\":$2}}" \
    "http://127.0.0.1:$PORT/mopidy/rpc"
}
if [ "$1" = stop ]; then
  [ -f "$T/pid" ] && kill "$(cat "$T/pid")" 2>/dev/null || true
  exit 0
fi
if [ "$1" = play ]; then
  rpc core.tracklist.clear > /dev/null
  rpc core.tracklist.add '{"uris":["local:track:Test%20Artist/First%20Album/01.ogg","local:track:Test%20Artist/First%20Album/02.ogg","local:track:Other%20Artist/Second%20Album/01.ogg"]}' > /dev/null
  rpc core.playback.play > /dev/null
  exit 0
fi
mkdir -p "$T/music/Test Artist/First Album" "$T/music/Other Artist/Second Album" "$T/playlists" "$T/data" "$T/cache"
track() { # dir file title artist album number
  f="$T/music/$1/$2.ogg"
  [ -f "$f" ] && return
  gst-launch-1.0 -q audiotestsrc num-buffers=1500 freq=$((300 + 100 * $6)) ! audioconvert ! vorbisenc ! oggmux ! filesink location="$f"
  vorbiscomment -w -t "TITLE=$3" -t "ARTIST=$4" -t "ALBUM=$5" -t "TRACKNUMBER=$6" "$f"
}
track "Test Artist/First Album" 01 "First Song" "Test Artist" "First Album" 1
track "Test Artist/First Album" 02 "Second Song" "Test Artist" "First Album" 2
track "Test Artist/First Album" 03 "Third Song" "Test Artist" "First Album" 3
track "Other Artist/Second Album" 01 "Other Song" "Other Artist" "Second Album" 1
printf '#EXTM3U\n#EXTINF:-1,First Song\n%s\n#EXTINF:-1,Other Song\n%s\n' "local:track:Test%20Artist/First%20Album/01.ogg" \
  "local:track:Other%20Artist/Second%20Album/01.ogg" > "$T/playlists/Mix.m3u"
printf '#EXTM3U\n' > "$T/playlists/Empty.m3u"
cat > "$T/mopidy.conf" <<CONF
[core]
cache_dir = $T/cache
data_dir = $T/data
config_dir = $T
[audio]
output = fakesink sync=true
[http]
hostname = 127.0.0.1
port = $PORT
zeroconf =
[local]
media_dir = $T/music
[m3u]
playlists_dir = $T/playlists
base_dir = $T/music
[file]
enabled = false
[stream]
enabled = false
CONF
mopidy --config "$T/mopidy.conf" local scan > "$T/scan.log" 2>&1
mopidy --config "$T/mopidy.conf" > "$T/mopidy.log" 2>&1 &
echo $! > "$T/pid"
for i in $(seq 1 60); do
  if rpc core.get_version > /dev/null; then
    echo "Mopidy answers on 127.0.0.1:$PORT"; exit 0
  fi
  sleep 1
done
echo "Mopidy did not start:"; tail -20 "$T/mopidy.log"; exit 1
