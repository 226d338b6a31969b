2|com.ralrilor.mirr|!|Mirror 2 is out|A sharper mirror^and a faster start
// lines like this one and empty lines are passed over

#theme=dark
promo=torch|com.ralrilor.torch|1|-|Get it|Later|Never|Torch|A bright torch^for dark rooms
notif=1|1|2|com.ralrilor.mirr|Mirror 2|Update to the sharper mirror|http://127.0.0.1:8765/icon.png
